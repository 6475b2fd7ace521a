// Stand-in for the Baidu Map SDK's ReverseGeoCodeResult (not served by any registry): the address
// the stand-in geocoder found, or none.
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {

    private final String address;
    private final AddressComponent addressDetail;

    public ReverseGeoCodeResult(String address, AddressComponent addressDetail) {
        this.address = address;
        this.addressDetail = addressDetail;
    }

    /**
     * Null: no address was found.
     */
    public String getAddress() {
        return address;
    }

    /**
     * Null: no address was found.
     */
    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public static class AddressComponent {
        public String province;
        public String city;
    }
}

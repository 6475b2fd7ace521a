// Stand-in for the Baidu Map SDK's ReverseGeoCodeResult (not served by any registry): the answer
// of the stand-in geocoder, which never finds an address.
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {

    /**
     * Null: no address was found.
     */
    public String getAddress() {
        return null;
    }

    /**
     * Null: no address was found.
     */
    public AddressComponent getAddressDetail() {
        return null;
    }

    public static class AddressComponent {
        public String province;
        public String city;
    }
}

/*
 * Class with no fields or methods; it carries no state.
 */
package com.sytavel.ui;

class EmptyHolder {}

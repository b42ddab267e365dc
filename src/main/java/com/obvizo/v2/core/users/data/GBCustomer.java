/*
 * Keeps a shop customer's id and names, set from JSON by refreshCustomerFromJson and read through
 * the getters.
 */
package com.obvizo.v2.core.users.data;

import org.json.JSONObject;

/**
 * A customer of the shop (commerce user API).
 */
public class GBCustomer {

    private String id;
    private String firstName;
    private String lastName;

    public void refreshCustomerFromJson(JSONObject json) {
        // A null object leaves the earlier values in place; a missing id stays null, while missing
        // names become empty strings.
        if (json != null) {
            id = json.optString("id", null);
            firstName = json.optString("first_name", "");
            lastName = json.optString("last_name", "");
        }
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}

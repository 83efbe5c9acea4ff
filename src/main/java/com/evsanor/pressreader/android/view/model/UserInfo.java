/*
 * Parses a profile JSON string into public fields and can rebuild a JSONObject under the same
 * keys, so a parsed profile can be edited and written back; getFullName joins the two name parts
 * for display.
 */
package com.evsanor.pressreader.android.view.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The signed-in user's profile, kept as JSON on its service. */
public class UserInfo {
    public String userName;
    public String firstName;
    public String lastName;
    public String nickname;
    public String email;
    public boolean newsDigest;
    public boolean offersAndPromotions;

    public UserInfo(String json) {
        try {
            JSONObject o = new JSONObject(json);
            // A key that is absent leaves the field null rather than an empty string.
            userName = o.optString("userName", null);
            firstName = o.optString("firstName", null);
            lastName = o.optString("lastName", null);
            nickname = o.optString("nickname", null);
            email = o.optString("email", null);
            // A missing key reads as false.
            newsDigest = o.optBoolean("newsDigest");
            offersAndPromotions = o.optBoolean("offersAndPromotions");
        } catch (JSONException e) {
            // Malformed JSON surfaces as an unchecked exception, so callers need no JSONException
            // handling.
            throw new IllegalArgumentException(e);
        }
    }

    public String getFullName() {
        if (TextUtils.isEmpty(firstName)) return lastName;
        // For example, "Ann" and "Lee" give "Ann Lee", and "Ann" with an empty last name gives
        // "Ann"; an empty first name returns lastName, which may itself be null.
        return TextUtils.isEmpty(lastName) ? firstName : firstName + " " + lastName;
    }

    public JSONObject toJson() {
        try {
            // put with a null value drops the key, so fields that parsed as null are left out
            // again.
            return new JSONObject().put("userName", userName).put("firstName", firstName).put("lastName", lastName)
                    .put("nickname", nickname).put("email", email).put("newsDigest", newsDigest)
                    .put("offersAndPromotions", offersAndPromotions);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

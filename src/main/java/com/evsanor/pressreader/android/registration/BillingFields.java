/*
 * Holds three fixed lists of card-form view ids that registration code reads: the fields that must
 * be filled, the fields that describe the card itself, and the order a new card's fields are sent
 * in. The lists overlap, and only the third has street, city and state.
 */
package com.evsanor.pressreader.android.registration;

import com.pressreader.lethbridgeherald.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Which card-form fields must be filled, which describe the card itself, and the order a new card's fields are sent in. */
public final class BillingFields {
    private BillingFields() {
    }

    /**
     * Card type, street, city and state are not in this list, so they may be left empty.
     */
    public static final int[] requiredFields = {R.id.payment_credit_card_holder, R.id.payment_credit_card_number, R.id.payment_credit_cvv,
            R.id.payment_credit_card_expire_month, R.id.payment_credit_card_expire_year, R.id.payment_credit_card_zip, R.id.user_credit_card_country};

    /**
     * A mutable ArrayList, so ids can be added or removed, and any change is seen by every reader
     * of this shared static list.
     */
    public static final List<Integer> cardFieldIds = new ArrayList<>(Arrays.asList(R.id.payment_credit_card_type, R.id.payment_credit_card_number,
            R.id.payment_credit_card_holder, R.id.payment_credit_cvv, R.id.payment_credit_card_expire_month, R.id.payment_credit_card_expire_year));

    public static final int[] newCardFieldOrder = {R.id.payment_credit_card_type, R.id.payment_credit_card_number, R.id.payment_credit_card_holder,
            R.id.payment_credit_cvv, R.id.payment_credit_card_expire_month, R.id.payment_credit_card_expire_year, R.id.payment_credit_card_street,
            R.id.payment_credit_card_city, R.id.payment_credit_card_state, R.id.payment_credit_card_zip, R.id.user_credit_card_country};
}

package qd;

import java.util.Date;

/** A product the account owns, with the date it renews on (null when it does not renew). */
public class ProductItem {
    public final Product product;
    /**
     * Null when the product does not renew; check before formatting a date.
     */
    public final Date renewalDate;

    public ProductItem(Product product, Date renewalDate) {
        this.product = product;
        this.renewalDate = renewalDate;
    }

    public static class Product {
        public String id;
        public String title;
        public String description;
    }
}

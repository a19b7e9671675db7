/*
 * Checks plain rules with no screens involved. ShoppingCart merges lines by product id and keeps
 * item and price totals, and Order arrives at the same total as the cart. The Product, Category
 * and Offer models pick Arabic text only for "ar", and they keep what they had read before a
 * missing key. The three JSON constants are shared fixtures. The missing-key test removes one
 * field from a copy of a fixture and checks what the parsed model still holds.
 */
package com.cyvono.skyline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvono.skyline.models.CartItem;
import com.cyvono.skyline.models.Category;
import com.cyvono.skyline.models.Offer;
import com.cyvono.skyline.models.Order;
import com.cyvono.skyline.models.Product;
import com.cyvono.skyline.utils.ShoppingCart;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Rules of the cart, order totals, and the models' language choice and missing keys. */
public class RulesTest extends AppTest {
    /**
     * A product with id 3, price 10, discount 0.2 and one shot. The keys match the ones the models
     * read.
     */
    private static final String PRODUCT = "{product_id:3, category_id:2, title_ar:'شاي', title_en:'Tea', content_ar:'ورق',"
            + " content_en:'Leaf', icon:'i.png', icon2:'', price:10, discount:0.2, featured:1, shots:[{shot_id:1, type:2, file:'s.png'}]}";
    private static final String CATEGORY = "{category_id:2, title_ar:'طعام', title_en:'Food', desc_ar:'', desc_en:'',"
            + " icon:'c.png', type:1, order:1, active:1, parent_id:0}";
    /**
     * The offer nests the full product fixture, so Offer parsing also builds a Product.
     */
    private static final String OFFER = "{offer_id:4, title_ar:'عرض', title_en:'Deal', image:'o.png', product:" + PRODUCT + "}";

    @Test
    public void cartMergesLinesAndKeepsTheTotals() {
        ShoppingCart.addItem(new CartItem(1, "Tea", "t.png", 10, 0.2, 2));
        ShoppingCart.addItem(new CartItem(2, "Cup", "c.png", 5, 0, 1));
        // Product id 1 is already in the cart, so this line merges into the first one. Its
        // quantity becomes 2 + 1 = 3, and the cart still holds two lines.
        ShoppingCart.addItem(new CartItem(1, "Tea", "t.png", 10, 0.2, 1));
        assertEquals(2, ShoppingCart.getCartItems().size());
        assertEquals(3, ShoppingCart.getCartItems().get(0).getQuantity());
        assertEquals(4, ShoppingCart.getTotalItems());
        // Tea is 3 × 10 × (1 − 0.2) = 24 and Cup is 1 × 5 = 5, which gives a total of 29. Item
        // count is 3 + 1 = 4.
        assertEquals(29, ShoppingCart.getTotalPrice(), 1e-9);

        // The line is found by product id, so a new CartItem with id 2 updates the existing Cup
        // line to 4. Items become 3 + 4 = 7 and the price 24 + 20 = 44.
        ShoppingCart.updateItemQuantity(new CartItem(2, "Cup", "c.png", 5, 0, 1), 4);
        assertEquals(7, ShoppingCart.getTotalItems());
        assertEquals(44, ShoppingCart.getTotalPrice(), 1e-9);
        Order order = new Order();
        // Order computes its own total from the array and must agree with the cart at 44.
        order.setCartItems(ShoppingCart.getCartItemsAsArray());
        assertEquals(44, order.getTotalPrice(), 1e-9);

        // Removing index 0 drops Tea. Cup moves to index 0 and the total becomes 4 × 5 = 20.
        ShoppingCart.removeItemAtIndex(0);
        assertEquals(2, ShoppingCart.getCartItems().get(0).getProductId());
        assertEquals(20, ShoppingCart.getTotalPrice(), 1e-9);
        ShoppingCart.removeAllItems();
        assertEquals(0, ShoppingCart.getTotalItems());
        assertEquals(0, ShoppingCart.getTotalPrice(), 1e-9);
    }

    @Test
    public void onlyArPicksTheArabicText() throws Exception {
        // "ar" picks the _ar fields. Any other code, including "fr" and null below, falls back to
        // the English fields.
        Product arabic = new Product(new JSONObject(PRODUCT), "ar");
        assertEquals("شاي", arabic.getTitle());
        assertEquals("ورق", arabic.getContent());
        assertEquals("Leaf", new Product(new JSONObject(PRODUCT), "fr").getContent());
        assertEquals("طعام", new Category(new JSONObject(CATEGORY), "ar").getTitle());
        assertEquals("Food", new Category(new JSONObject(CATEGORY), "en").getTitle());
        Offer offer = new Offer(new JSONObject(OFFER), "ar");
        assertEquals("عرض", offer.getTitle());
        assertEquals("شاي", offer.getProduct().getTitle());
        assertEquals("Deal", new Offer(new JSONObject(OFFER), null).getTitle());
    }

    @Test
    public void aMissingKeyKeepsWhatWasReadBeforeIt() throws Exception {
        JSONObject noPrice = new JSONObject(PRODUCT);
        noPrice.remove("price");
        // fromJson keeps the partial product instead of skipping it. The id, title and icon read
        // before the missing price stay set. Price, discount and shots keep their defaults of 0, 0
        // and an empty array.
        ArrayList<Product> products = Product.fromJson(new JSONArray().put(new JSONObject(PRODUCT)).put(noPrice), "en");
        assertEquals(2, products.size());
        Product partial = products.get(1);
        assertEquals(3, partial.getProductId());
        assertEquals("Tea", partial.getTitle());
        assertEquals("i.png", partial.getIcon());
        assertEquals(0, partial.getPrice(), 0);
        assertEquals(0, partial.getDiscount(), 0);
        assertEquals(0, partial.getShots().length);
        assertEquals(1, products.get(0).getShots().length);

        JSONObject noIcon = new JSONObject(CATEGORY);
        noIcon.remove("icon");
        Category category = Category.fromJson(new JSONArray().put(noIcon), "en").get(0);
        assertEquals("Food", category.getTitle());
        // A category without icon has a null icon and type 0, so type is not set once icon is
        // missing.
        assertNull(category.getIcon());
        assertEquals(0, category.getType());

        JSONObject noImage = new JSONObject(OFFER);
        noImage.remove("image");
        Offer offer = Offer.fromJson(new JSONArray().put(noImage), "en").get(0);
        assertEquals("Deal", offer.getTitle());
        // An offer without image also ends with no product, so the nested product is not parsed
        // once image is missing.
        assertNull(offer.getImage());
        assertNull(offer.getProduct());
    }
}

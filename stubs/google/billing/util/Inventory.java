// Stand-in for the Play billing helper's inventory: the purchases owned, by product.
package google.billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory
{
	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) { return purchases.containsKey(sku); }

	public Purchase getPurchase(String sku) { return purchases.get(sku); }
}

// Stand-in for the Play billing helper's purchase: the product, the developer payload, and the
// order as json. The stand-in signs nothing, so the signature is empty.
package google.billing.util;

public class Purchase
{
	private final String sku;
	private final String developerPayload;
	private final String originalJson;

	public Purchase(String sku, String developerPayload, String originalJson)
	{
		this.sku = sku;
		this.developerPayload = developerPayload;
		this.originalJson = originalJson;
	}

	public String getSku() { return sku; }

	public String getDeveloperPayload() { return developerPayload; }

	public String getOriginalJson() { return originalJson; }

	/**
	 * Real purchases carry Play's signature of the order JSON here.
	 */
	public String getSignature() { return ""; }
}

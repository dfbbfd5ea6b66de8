// Stand-in for the host program's API (com.ghc.*): the running product variant, chosen by the system property product.alternate.
package com.ghc.licence;

public class Product {
	private static final Product PRODUCT = new Product(Boolean.getBoolean("product.alternate"));

	private final boolean alternate;

	private Product(boolean alternate) {
		this.alternate = alternate;
	}

	public static Product getProduct() {
		return PRODUCT;
	}

	public boolean isHCL() {
		return alternate;
	}
}

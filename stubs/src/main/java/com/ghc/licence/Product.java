// Stand-in for the host program's API (com.ghc.*): the running product variant, chosen by the system property product.hcl.
package com.ghc.licence;

public class Product {
	private static final Product PRODUCT = new Product(Boolean.getBoolean("product.hcl"));

	private final boolean hcl;

	private Product(boolean hcl) {
		this.hcl = hcl;
	}

	public static Product getProduct() {
		return PRODUCT;
	}

	public boolean isHCL() {
		return hcl;
	}
}

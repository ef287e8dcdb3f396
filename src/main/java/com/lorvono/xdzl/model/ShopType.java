/*
 * Numeric shop type codes that Shop.getShopTypeCN compares against its type field.
 */
package com.lorvono.xdzl.model;

enum ShopType {
    base(9), store(1), carrierStore(101), provider(2), chainProvider(21);

    private final int type;

    ShopType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

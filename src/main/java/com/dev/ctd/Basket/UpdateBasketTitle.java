/*
 * Callback a host activity implements so the basket fragment can refresh the title after an
 * unclip.
 */
package com.dev.ctd.Basket;

public interface UpdateBasketTitle {
    void updateBasket();
}

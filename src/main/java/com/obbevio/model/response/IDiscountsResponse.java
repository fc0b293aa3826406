/*
 * Common view over any response that carries a list of discounts, whatever name the JSON gives it.
 */
package com.obbevio.model.response;

import com.obbevio.model.Discount;

import java.util.List;

public interface IDiscountsResponse {

    List<Discount> getDiscounts();

}

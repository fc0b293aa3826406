/*
 * An empty class with no fields, methods or declared constructor.
 */
package com.obbevio.model.request_params;

public class UserCardsResponse {
}

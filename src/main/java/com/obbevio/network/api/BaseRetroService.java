/*
 * Empty base class that LocationRetroService extends; it adds no state or behaviour.
 */
package com.obbevio.network.api;

public class BaseRetroService {

}

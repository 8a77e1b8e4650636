/*
 * An empty class: no fields, no methods, nothing to call.
 */
package com.galtenor.broadcast;

public class OuvirLigacoes {
}

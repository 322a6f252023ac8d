package com.melredor.sdk;

/** An order looked up after payment. */
public class OrderFind {
}

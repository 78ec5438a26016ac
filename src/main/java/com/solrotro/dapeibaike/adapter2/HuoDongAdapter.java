/*
 * Declares an empty public class with no fields or methods.
 */
package com.solrotro.dapeibaike.adapter2;

public class HuoDongAdapter {

}

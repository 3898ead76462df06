package com.ralrenix.yxekt.beans;

/**
 * 下单
 */
public class MakeOrder {
}

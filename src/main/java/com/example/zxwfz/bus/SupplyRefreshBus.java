package com.example.zxwfz.bus;

/**
 * 供求发布后通知列表刷新
 */
public class SupplyRefreshBus {
}

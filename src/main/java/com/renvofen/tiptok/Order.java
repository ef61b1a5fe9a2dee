package com.renvofen.tiptok;

/**
 * One order of a dropoff (DropoffInfo.orders). Nothing reads its members yet.
 */
public class Order {
}

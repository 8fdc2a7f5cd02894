package com.prideren.baselibrary.binding.item;

/**
 * The item binding handed to an OnItemBind.
 */
public class ItemBinding {
}

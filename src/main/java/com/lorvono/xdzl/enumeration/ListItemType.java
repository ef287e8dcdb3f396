/*
 * Names two kinds of list item, TITLE and MATERIAL, as plain constants.
 */
package com.lorvono.xdzl.enumeration;

public enum  ListItemType {

    TITLE,
    MATERIAL
}

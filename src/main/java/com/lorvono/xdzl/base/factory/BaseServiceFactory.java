/*
 * Empty class that declares the type and has no members.
 */
package com.lorvono.xdzl.base.factory;

public class BaseServiceFactory {

}

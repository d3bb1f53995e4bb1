/*
 * Declares an empty utility class with no fields or methods.
 */
package com.ellerix.yunmei.shopping.util;

public class GetUtil {
}

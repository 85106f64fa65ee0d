/*
 * Empty class that declares no fields or methods and adds nothing beyond Object.
 */
package com.ixmerex.bean;

public class QualityClassificationFirst {
}

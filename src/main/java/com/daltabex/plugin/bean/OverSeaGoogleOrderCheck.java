/*
 * Declares no fields or methods; an instance carries no data.
 */
package com.daltabex.plugin.bean;

public class OverSeaGoogleOrderCheck {
}

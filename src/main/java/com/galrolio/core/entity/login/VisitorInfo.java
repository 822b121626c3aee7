/*
 * Adds nothing to UserInfo; it is a distinct type with identical fields.
 */
package com.galrolio.core.entity.login;

public class VisitorInfo extends UserInfo {

}

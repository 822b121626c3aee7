package com.galrolio.core.entity;

import java.io.Serializable;

/**
 * The user UserManager keeps; the program's user is login.User.
 */
public abstract class AbsUser implements Serializable {
}

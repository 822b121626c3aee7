/*
 * Empty marker event; it carries no fields, so its type alone is the signal.
 */
package com.galrolio.main.event;

import java.io.Serializable;

public class RegSuccessEvent implements Serializable {
}

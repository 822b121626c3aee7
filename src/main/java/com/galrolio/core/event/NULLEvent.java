/*
 * Empty serializable class with no fields; an instance carries only its type.
 */
package com.galrolio.core.event;

import java.io.Serializable;

public class NULLEvent implements Serializable {
}

/*
 * Serializable parent shared by the ORM entity classes.
 */
package com.melreria.it.entity;

import java.io.Serializable;

public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1121072047609091507L;

}

/*
 * An empty type: instances carry no data beyond their type.
 */
package com.fenmelor.person.ui.pay.event;

public class PayEvent {
}

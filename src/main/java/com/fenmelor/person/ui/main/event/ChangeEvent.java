/*
 * An empty event type: the class alone is the message, with no fields.
 */
package com.fenmelor.person.ui.main.event;

public class ChangeEvent {
}

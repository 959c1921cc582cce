/*
 * Empty marker that UserEvent.login posts on the event bus after a login.
 */
package com.fenmelor.person.ui.login.event;

public class LoginEvent {
}

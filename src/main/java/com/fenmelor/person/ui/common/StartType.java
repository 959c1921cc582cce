/*
 * Selects which fragment CommonActivity loads as its root screen.
 */
package com.fenmelor.person.ui.common;

public enum StartType {
    ChooseCity,
    PersonInfo,
    Login,
    Notice,
    Pay;
}

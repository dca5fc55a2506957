/*
 * Named actions, such as login, logout, profile and help, that other code can switch on; the enum
 * carries no data.
 */
package com.privano.domain;

public enum Action {
    Feed,
    Scan,
    Logout,
    Login,
    LoginRedirect,
    Register,
    About,
    ReceiveAward,
    Wallet,
    Help,
    Profile,
    MyOrders,
    Notifications,
    Agency,
    ContactUs,
    ContactSupport,
    Faq,
    Redirect,
    RedirectPath,
    AboutRepairmans,
    SelectedRepairmans,
}

// Stand-in for the payment service that the ticket payment screen hands an order to (the real
// billing service can't be had here): it takes the order and answers that it is not paid.
package com.solvano.travel.pay;

public class BillingStandIn {
    /** Pays an order's amount in the way chosen; always unpaid. */
    public static boolean pay(String orderNo, String amount, String way) {
        return false;
    }
}

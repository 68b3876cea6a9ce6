/*
 * Stand-in for the app's backend servers (their GPSMS pages), which can't be
 * had here. Every reply is computed from the request and the data loaded from
 * backend-data.txt; money moves change that data (in memory).
 */
package standin;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Backend {

    public static final class Retailer {
        final String user, password, transPassword, liveNumber, notification;
        public BigDecimal recharge, ewallet;

        Retailer(String[] f) {
            user = f[1];
            password = f[2];
            transPassword = f[3];
            liveNumber = f[4];
            recharge = new BigDecimal(f[5]);
            ewallet = new BigDecimal(f[6]);
            notification = f[7];
        }
    }

    static final class Transaction {
        final String id, user, kind, operator, number, status, date, requestId;
        final BigDecimal amount;

        Transaction(String id, String user, String kind, String operator, String number,
                BigDecimal amount, String status, String date, String requestId) {
            this.id = id;
            this.user = user;
            this.kind = kind;
            this.operator = operator;
            this.number = number;
            this.amount = amount;
            this.status = status;
            this.date = date;
            this.requestId = requestId;
        }
    }

    /** A refused request; its message is the reply. */
    static final class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    public final Map<String, Retailer> retailers = new LinkedHashMap<>();
    final List<Transaction> transactions = new ArrayList<>();
    /** Help-desk tickets: id, transaction id, status, date. */
    final List<String[]> tickets = new ArrayList<>();
    /** Top-up credit requests, each a line of its fields. */
    public final List<String> creditRequests = new ArrayList<>();
    /** Referred ids and their sponsors. */
    final Map<String, String> referrals = new HashMap<>();
    /** Help-desk users and whether each is online. */
    public final Map<String, Boolean> helpDeskUsers = new LinkedHashMap<>();
    private int sequence;

    Backend(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            switch (f[0]) {
                case "retailer":
                    retailers.put(f[1], new Retailer(f));
                    break;
                case "transaction":
                    transactions.add(new Transaction(f[1], f[2], f[3], f[4], f[5],
                            new BigDecimal(f[6]), f[7], f[8], f[9]));
                    break;
                case "ticket":
                    tickets.add(Arrays.copyOfRange(f, 1, 5));
                    break;
                case "helpdesk":
                    helpDeskUsers.put(f[1], f[2].equals("yes"));
                    break;
                default:
            }
        }
        sequence = transactions.size();
    }

    /**
     * Answers a GPSMS page (its name in lower case, without extension) for the
     * text of its query after '='; null for a page it doesn't know.
     */
    synchronized String page(String name, String query) {
        List<String> w = words(query, name.equals("gprs_connection") ? "\\|" : "%20");
        try {
            switch (name) {
                case "validateretailermobile": {
                    Retailer r = retailers.get(arg(w, 0));
                    return r != null && r.liveNumber.equals(arg(w, 1)) ? "Valid<"
                            : "Invalid Retailer or Live Support Number.<";
                }
                case "balance":
                case "balanceewallet": {
                    Retailer r = retailer(w, 0);
                    return name.equals("balance") ? "Recharge Balance of " + r.user + " is Rs "
                            + r.recharge + "<" : "Ewallet Balance of " + r.user + " is Rs " + r.ewallet + "<";
                }
                case "viewltx5": {
                    String user = retailer(w, 0).user;
                    return last5(t -> t.user.equals(user));
                }
                case "viewltx5byno": {
                    String user = retailer(w, 0).user, number = arg(w, 2);
                    return last5(t -> t.user.equals(user) && t.number.equals(number));
                }
                case "view5refundbymobno":
                case "view5refundbydthno": {
                    String user = retailer(w, 0).user, number = arg(w, 2);
                    boolean dth = name.endsWith("dthno");
                    return last5(t -> t.user.equals(user) && t.number.equals(number)
                            && t.status.equals("REFUNDED") && t.kind.equals("DTH") == dth);
                }
                case "helpdesk2":
                    return openTicket(arg(w, 0));
                case "viewhelpdeskstsbyid":
                    return ticketsOf(retailer(w, 0).user);
                case "gprs2sp":
                    return recharge("MOBILE", w);
                case "gprs2spd":
                case "gprs2spd2":
                    return recharge("DTH", w);
                case "gprs_postpaid":
                    return recharge("POSTPAID", w);
                case "gprs_connection":
                    return dthSale(w);
                case "topupcreditrequest":
                    return creditRequest(w);
                case "topuptransferv2":
                    return transfer(w, false);
                case "ewallettransferjar":
                    return transfer(w, true);
                case "gprs_referral":
                    return referral(arg(w, 0), arg(w, 1), arg(w, 2));
                default:
                    return null;
            }
        } catch (Refusal refusal) {
            return refusal.getMessage() + "<";
        }
    }

    private static List<String> words(String query, String separator) {
        List<String> words = new ArrayList<>();
        for (String word : query.split(separator, -1)) {
            words.add(URLDecoder.decode(word, StandardCharsets.UTF_8));
        }
        return words;
    }

    private static String arg(List<String> w, int i) {
        if (i >= w.size()) {
            throw new Refusal("Message is not in a correct format..");
        }
        return w.get(i);
    }

    /** The retailer whose user and password stand at i and i + 1. */
    private Retailer retailer(List<String> w, int i) {
        Retailer r = retailers.get(arg(w, i));
        if (r == null || !r.password.equals(arg(w, i + 1))) {
            throw new Refusal("Invalid User ID or Password.");
        }
        return r;
    }

    /** The retailer of a money move, its transaction password at i + 2. */
    private Retailer payer(List<String> w, int i) {
        Retailer r = retailer(w, i);
        if (!r.transPassword.equals(arg(w, i + 2))) {
            throw new Refusal("Invalid Transaction Password.");
        }
        return r;
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text.trim()).setScale(2);
            if (amount.signum() > 0) {
                return amount;
            }
        } catch (NumberFormatException | ArithmeticException e) {
            // refused below
        }
        throw new Refusal("Invalid Amount " + text + ".");
    }

    private static BigDecimal take(BigDecimal balance, BigDecimal amount) {
        if (balance.compareTo(amount) < 0) {
            throw new Refusal("Insufficient Balance. Your balance is Rs " + balance + ".");
        }
        return balance.subtract(amount);
    }

    private static String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
    }

    private Transaction record(String user, String kind, String operator, String number,
            BigDecimal amount) {
        sequence++;
        String id = new SimpleDateFormat("yyyyMMdd").format(new Date())
                + String.format("%05d", sequence);
        Transaction t = new Transaction(id, user, kind, operator, number, amount, "SUCCESS",
                now(), "REQ" + (90000 + sequence));
        transactions.add(t);
        return t;
    }

    /** Up to five matching transactions, newest first, in the shape LastTraxItem reads. */
    private String last5(Predicate<Transaction> match) {
        StringBuilder reply = new StringBuilder();
        int n = 0;
        for (int i = transactions.size() - 1; i >= 0 && n < 5; i--) {
            Transaction t = transactions.get(i);
            if (match.test(t)) {
                reply.append('[').append(++n).append("] ").append(t.id).append(", ")
                        .append(t.number).append(", ").append(t.date).append(", ")
                        .append(t.amount).append(" - ").append(t.status).append(", ")
                        .append(t.requestId).append(' ');
            }
        }
        return n == 0 ? "No Transaction Found.<" : reply.toString().trim();
    }

    private Transaction find(String id) {
        for (Transaction t : transactions) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    private String openTicket(String transactionId) {
        if (find(transactionId) == null) {
            throw new Refusal("No Transaction Found with ID " + transactionId + ".");
        }
        String id = "HD" + (501 + tickets.size());
        tickets.add(new String[] { id, transactionId, "OPEN", now() });
        return "Complaint registered for Transaction ID " + transactionId + ". Ticket No. "
                + id + "<";
    }

    private String ticketsOf(String user) {
        StringBuilder reply = new StringBuilder();
        for (String[] ticket : tickets) {
            if (find(ticket[1]).user.equals(user)) {
                reply.append(reply.length() == 0 ? "" : ";").append(String.join(",", ticket));
            }
        }
        return reply.length() == 0 ? "No Helpdesk Ticket Found.<" : reply.toString();
    }

    /** "MRMC/MRDC user pass transpass opcode number amount day [count]". */
    private String recharge(String kind, List<String> w) {
        Retailer r = payer(w, 1);
        String operator = arg(w, 4), number = arg(w, 5);
        BigDecimal amount = amount(arg(w, 6));
        arg(w, 7);
        r.recharge = take(r.recharge, amount);
        Transaction t = record(r.user, kind, operator, number, amount);
        return "Recharge Successful. Transaction ID " + t.id + ", " + operator + " " + number
                + ", Rs " + amount + ". Your balance is Rs " + r.recharge + "<";
    }

    /** user|pass|transpass|opcode|amount|first amount|name|mobile|pin|date|zone|address|remarks */
    private String dthSale(List<String> w) {
        Retailer r = payer(w, 0);
        BigDecimal amount = amount(arg(w, 4));
        amount(arg(w, 5));
        String name = arg(w, 6), mobile = arg(w, 7), date = arg(w, 9), zone = arg(w, 10);
        arg(w, 12);
        r.recharge = take(r.recharge, amount);
        Transaction t = record(r.user, "SALE", arg(w, 3), mobile, amount);
        return "DTH Sale " + t.id + " booked for " + name + " (" + mobile + "), " + zone
                + " zone, on " + date + ". Rs " + amount + " debited, your balance is Rs "
                + r.recharge + "<";
    }

    /** user pass transpass amount bank branch day depositer mode remarks */
    private String creditRequest(List<String> w) {
        Retailer r = payer(w, 0);
        BigDecimal amount = amount(arg(w, 3));
        String bank = arg(w, 4), branch = arg(w, 5), day = arg(w, 6), depositer = arg(w, 7),
                mode = arg(w, 8), remarks = arg(w, 9);
        String id = "TR" + (1001 + creditRequests.size());
        creditRequests.add(String.join("|", id, r.user, amount.toString(), bank, branch, day,
                depositer, mode, remarks, "PENDING"));
        return "Topup Request " + id + " of Rs " + amount + " by " + depositer + " (" + mode
                + ", " + bank + " branch " + branch + ", day " + day + ") is pending approval.<";
    }

    /**
     * Recharge balance: user pass transpass beneficiary mobile amount day remarks;
     * e-wallet: user pass transpass beneficiary amount day remarks.
     */
    private String transfer(List<String> w, boolean ewallet) {
        Retailer r = payer(w, 0);
        Retailer to = retailers.get(arg(w, 3));
        if (to == null || to == r) {
            throw new Refusal("Invalid Beneficiary ID " + arg(w, 3) + ".");
        }
        int at = ewallet ? 4 : 5;
        BigDecimal amount = amount(arg(w, at));
        arg(w, at + 2);
        if (ewallet) {
            r.ewallet = take(r.ewallet, amount);
            to.ewallet = to.ewallet.add(amount);
        } else {
            r.recharge = take(r.recharge, amount);
            to.recharge = to.recharge.add(amount);
        }
        return "Rs " + amount + " transferred to " + to.user + ". Your "
                + (ewallet ? "Ewallet" : "Recharge") + " balance is Rs "
                + (ewallet ? r.ewallet : r.recharge) + "<";
    }

    private String referral(String id, String mobile, String sponsor) {
        if (!retailers.containsKey(sponsor)) {
            throw new Refusal("Invalid sponsor details provided.");
        }
        if (retailers.containsKey(id)) {
            throw new Refusal("This ID has already been registered.");
        }
        if (referrals.containsKey(id)) {
            throw new Refusal("This ID is already been referred by " + referrals.get(id) + ".");
        }
        referrals.put(id, sponsor);
        return "ID " + id + " (" + mobile + ") referred by " + sponsor + " successfully.<";
    }
}

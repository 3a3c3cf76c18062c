/*
 * Builds one fixed BookingDetailViewData at class load and serves it through getReservation, so
 * every caller gets the same object. The value nests a completed status, a reservation number,
 * trip details, buyer and passenger details, and refund information. The refund information
 * combines a flag, a list of notes, a nested group of rules, a cancellation fee schedule and a
 * confirmation dialog. All of the text is literal, so changing what the booking detail shows means
 * editing these constructor arguments in place, keeping each nested constructor's argument order.
 */
package app.reservation;

import status.StatusType;
import collections.Lists;
import collections.SingletonLists;

import booking.calendar.ItemDefaults;

/**
 * Declared abstract, so it cannot be instantiated directly. Callers reach the data only through
 * its static field and getter.
 */
public abstract class ReservationCatalog {
    /**
     * ReservationInfo takes nine values: the eighth is null and the last is
     * ItemDefaults.getDefaultItem(). BuyerInfo takes three strings and PassengerInfo takes four.
     * RefundInfo takes a string, true, a two-item note list, a RefundInfos group and a
     * RefundDialog. RefundInfos holds a seven-item rule list, one RefundSubInfo with a one-line
     * list, and three CancelFee rows in ascending timestamp order. In each row the two amount
     * strings sum to 50,000: 50,000 plus 0, then 25,000 plus 25,000, then 0 plus 50,000. The
     * dialog repeats the same two notes as RefundInfo's first list.
     */
    public static final BookingDetailViewData reservation = new BookingDetailViewData(
            new BookingDetailViewData.Status("\uc608\uc57d \uc644\ub8cc", StatusType.COMPLETED),
            new BookingDetailViewData.ReservationNumber("1234567"),
            new BookingDetailViewData.ReservationInfo("2022\ub144 08\uc6d4 29\uc77c (\ubaa9)", "22:50", "\ub300\uad6c", "01:35",
                    "\uc11c\uc6b8", "\uc131\uc778 2, \uc5b4\ub9b0\uc774 1", "5\ud638\ucc28 7D 7E", null, ItemDefaults.getDefaultItem()),
            new BookingDetailViewData.BuyerInfo("\uc774\uc608\uc2dc", "010-0000-0000", "buyer@store.example"),
            new BookingDetailViewData.PassengerInfo("\uc774\uc608\uc2dc", "1990.01.01", "010-0000-0000", "buyer@store.example"),
            new BookingDetailViewData.RefundInfo("\uc608\uc57d \ucde8\uc18c", true,
                    Lists.listOf(new String[]{"\ud658\ubd88\uc740 \uacb0\uc81c\uc218\ub2e8\uc5d0 \ub530\ub77c \uc8fc\ub9d0, \uacf5\ud734\uc77c\uc744 \uc81c\uc678\ud55c \ucd5c\ub300 3~5\uc77c \uae4c\uc9c0 \uc18c\uc694\ub420 \uc218 \uc788\uc2b5\ub2c8\ub2e4.",
                            "\ucd1d \uacb0\uc81c \uae08\uc561\uc5d0\uc11c \ucde8\uc18c \uc218\uc218\ub8cc\ub97c \uc81c\uc678\ud55c \uae08\uc561\uc774 \uc9c0\uae09\ub429\ub2c8\ub2e4."}),
                    new BookingDetailViewData.RefundInfo.RefundInfos(
                            Lists.listOf(new String[]{"\uc5f4\ucc28 \ub2e8\ub3c5 \uc608\uc57d\uc740 \ubd88\uac00\ud569\ub2c8\ub2e4.",
                                    "\uc5f4\ucc28\uc640 \ubcf5\ud569 \uad6c\ub9e4\ub85c \uacb0\uc81c\ud55c \uc785\uc7a5\uad8c, \uc561\ud2f0\ube44\ud2f0, \ud22c\uc5b4 \uc0c1\ud488\uc740 \ub2e8\ub3c5 \ucde8\uc18c\uac00 \ubd88\uac00\ud569\ub2c8\ub2e4. \ubc18\ub4dc\uc2dc \uc5f4\ucc28\uc640 \uac19\uc774 \ucde8\uc18c \uc9c4\ud589\uc744 \ud574\uc57c \ud569\ub2c8\ub2e4.",
                                    "\uacb0\ud569\uc73c\ub85c \ud560\uc778\uc774 \uc801\uc6a9\ub418\uc5c8\uae30\uc5d0, \uc5f4\ucc28 \ud0d1\uc2b9 \ud6c4 \ubbf8\uc0ac\uc6a9\ud55c \uc785\uc7a5\uad8c, \uc561\ud2f0\ube44\ud2f0, \ud22c\uc5b4\uc5d0 \ub300\ud55c \ud658\ubd88\uc740 \ubd88\uac00\ud569\ub2c8\ub2e4.",
                                    "\uc5f4\ucc28\ub294 \uc2e4\uc2dc\uac04\uc73c\ub85c \uc608\uc57d\ud558\ub294 \ub3d9\uc548 \uc88c\uc11d\uc774 \ud310\ub9e4\ub420 \uc218 \uc788\uc2b5\ub2c8\ub2e4. \uc774 \uacbd\uc6b0 \uc7ac\uc608\uc57d \ubd80\ud0c1\ub4dc\ub9bd\ub2c8\ub2e4.",
                                    "\uacb0\uc81c \uc644\ub8cc \ud6c4 \uc790\ub3d9 \ucde8\uc18c\ub418\ub294 \uacbd\uc6b0 \uc608\uc57d \uc624\ub958\ub85c \ub2e4\ub978 \uc88c\uc11d \ud639\uc740 \uc5f4\ucc28\ub97c \uc120\ud0dd\ud558\uc5ec \uc7ac\uc608\uc57d \ubd80\ud0c1\ub4dc\ub9bd\ub2c8\ub2e4.",
                                    "\uacb0\uc81c \ud6c4 \uc785\uc7a5\uad8c, \uc561\ud2f0\ube44\ud2f0, \ud22c\uc5b4 \ub4f1 \uc608\uc57d \ubcc0\uacbd/\ucde8\uc18c \uc694\uccad\uc740 \uc608\uc2dc \uace0\uac1d\uc13c\ud130\ub85c \ubb38\uc758 \ubc14\ub78d\ub2c8\ub2e4.",
                                    "\ucf54\ub808\uc77c \uc5f4\ucc28\uc640 \uc785\uc7a5\uad8c, \uc561\ud2f0\ube44\ud2f0, \ud22c\uc5b4\uc758 \ucde8\uc18c \uc218\uc218\ub8cc\ub294 \uac01\uac01 \uc0c1\uc774 \ud569\ub2c8\ub2e4. \ucde8\uc18c/\ud658\ubd88\uc740 \uac1c\uac1c\uc758 \uc0c1\ud488 \ubcc4\ub3c4\ub85c \uc218\uc218\ub8cc\uac00 \uc801\uc6a9\ub429\ub2c8\ub2e4."}),
                            SingletonLists.listOf(new BookingDetailViewData.RefundInfo.RefundInfos.RefundSubInfo("(1) \uc785\uc7a5\uad8c, \uc561\ud2f0\ube44\ud2f0, \ud22c\uc5b4\uc758 \ucde8\uc18c \uc218\uc218\ub8cc",
                                    SingletonLists.listOf("\uac01 \uc0c1\ud488 \ubcc4 \ud558\ub2e8 \ud655\uc778 -> \uac01 \uc0c1\ud488 \ud398\uc774\uc9c0\uc758 \ucde8\uc18c \ubc0f \ud658\ubd88 \uaddc\uc815 \ud655\uc778"))),
                            Lists.listOf(new BookingDetailViewData.RefundInfo.RefundInfos.CancelFee[]{
                                    new BookingDetailViewData.RefundInfo.RefundInfos.CancelFee("2024-04-08 23:59:59", "50,000\uc6d0", "0\uc6d0"),
                                    new BookingDetailViewData.RefundInfo.RefundInfos.CancelFee("2024-04-09 23:59:59", "25,000\uc6d0", "25,000\uc6d0"),
                                    new BookingDetailViewData.RefundInfo.RefundInfos.CancelFee("2024-04-10 23:59:59", "0\uc6d0", "50,000\uc6d0")})),
                    new BookingDetailViewData.RefundInfo.RefundDialog("\ud574\ub2f9 \uc2b9\ucc28\uad8c\uc758 \ucde8\uc18c \uc218\uc218\ub8cc\ub294 3,000\uc6d0 \uc785\ub2c8\ub2e4.\n\uc608\uc57d \ucde8\uc18c \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?",
                            Lists.listOf(new String[]{"\ud658\ubd88\uc740 \uacb0\uc81c\uc218\ub2e8\uc5d0 \ub530\ub77c \uc8fc\ub9d0, \uacf5\ud734\uc77c\uc744 \uc81c\uc678\ud55c \ucd5c\ub300 3~5\uc77c \uae4c\uc9c0 \uc18c\uc694\ub420 \uc218 \uc788\uc2b5\ub2c8\ub2e4.",
                                    "\ucd1d \uacb0\uc81c \uae08\uc561\uc5d0\uc11c \ucde8\uc18c \uc218\uc218\ub8cc\ub97c \uc81c\uc678\ud55c \uae08\uc561\uc774 \uc9c0\uae09\ub429\ub2c8\ub2e4."}))));

    /**
     * Returns the single instance built at class load rather than a new one, so every call gives
     * the same reference.
     */
    public static final BookingDetailViewData getReservation() {
        return reservation;
    }
}

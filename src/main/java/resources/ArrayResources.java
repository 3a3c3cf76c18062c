package resources;

/**
 * String-array resource ids read through stringArrayResource.
 */
public abstract class ArrayResources {

    /** Sort labels of the point-to-point train list: departure, arrival and duration, in that order. */
    public static int PTP_SEARCH_TRAINS_SORT_TITLE = kr.co.belrato.waug.R.array.ptp_search_trains_sort_title;
}

package filter;

import kr.co.belrato.core.data.model.response.ota.allStay.popular.ASPopularAreaDTO;
import kr.co.belrato.waug.model.allstay.ASFilterModel;
import kr.co.belrato.waug.model.allstay.ASRequiredFilterModel;
import search.SearchType;

/**
 * Holds the one filter model of the allstay hotel search, shared by the main, list, map and
 * search screens: what is searched (type, code, name), the stay dates, the rooms and the optional
 * filters. Screens change it through the setters here or by replacing it with [update].
 */
public final class ASFilterManager {

    /** The shared manager (the same object as {@link #getInstance()}). */
    public static final ASFilterManager instance = new ASFilterManager();

    private ASFilterModel filterModel = new ASFilterModel();

    /** Set while a search screen is open on top of the filter, cleared when it returns. */
    private boolean searching = false;

    /** Set when the filter changed since the hotel list last loaded. */
    private boolean filterChanged = false;

    private ASFilterManager() {
    }

    public static ASFilterManager getInstance() {
        return instance;
    }

    public static ASFilterManager get() {
        return instance;
    }

    public ASFilterModel getFilterModel() {
        return filterModel;
    }

    /** The filter model under the name the map screens read it by. */
    public ASFilterModel getFilter() {
        return filterModel;
    }

    public ASFilterModel model() {
        return filterModel;
    }

    /** The filter model under the name the goods page reads it by. */
    public ASFilterModel getCurrentFilter() {
        return filterModel;
    }

    /** Replaces the held filter model with the one a filter screen edited. */
    public void update(ASFilterModel filterModel) {
        this.filterModel = filterModel;
        this.filterChanged = true;
    }

    /** Sets what is searched: a city, area or hotel picked from the suggestions. */
    public void setSuggestion(SearchType searchType, String code, String name) {
        filterModel.setSearchType(searchType);
        filterModel.setCode(code);
        filterModel.setName(name);
        filterChanged = true;
    }

    public void setSearchTarget(SearchType searchType, String code, String name) {
        setSuggestion(searchType, code, name);
    }

    /** Dates in the models' "yyyy - MM - dd" form. */
    public void setCheckInOut(String checkInDate, String checkOutDate) {
        filterModel.setCheckInDate(checkInDate);
        filterModel.setCheckOutDate(checkOutDate);
        filterChanged = true;
    }

    public void setCheckInOutDate(String checkInDate, String checkOutDate) {
        setCheckInOut(checkInDate, checkOutDate);
    }

    public void setDates(String checkInDate, String checkOutDate) {
        setCheckInOut(checkInDate, checkOutDate);
    }

    public void setHotelRoomInfo(ASRequiredFilterModel.HotelRoomInfo hotelRoomInfo) {
        filterModel.setHotelRoomInfo(hotelRoomInfo);
        filterChanged = true;
    }

    public void setRoomInfo(ASRequiredFilterModel.HotelRoomInfo hotelRoomInfo) {
        setHotelRoomInfo(hotelRoomInfo);
    }

    /** Takes the required part (target, dates, rooms) of a recent search; optional filters stay. */
    public void setRequiredFilter(ASRequiredFilterModel requiredFilterModel) {
        filterModel.setSearchType(requiredFilterModel.getSearchType());
        filterModel.setCode(requiredFilterModel.getCode());
        filterModel.setName(requiredFilterModel.getName());
        filterModel.setCheckInDate(requiredFilterModel.getCheckInDate());
        filterModel.setCheckOutDate(requiredFilterModel.getCheckOutDate());
        filterModel.setHotelRoomInfo(requiredFilterModel.getHotelRoomInfo());
        filterChanged = true;
    }

    /** Searches the popular area picked on the main screen: its type, code and name. */
    public void setPopularArea(ASPopularAreaDTO popularArea) {
        setSuggestion(popularArea.getType(), popularArea.getCode(), popularArea.getName());
    }

    public boolean isSearching() {
        return searching;
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
    }

    public boolean isFilterChanged() {
        return filterChanged;
    }

    public void setFilterChanged(boolean filterChanged) {
        this.filterChanged = filterChanged;
    }
}

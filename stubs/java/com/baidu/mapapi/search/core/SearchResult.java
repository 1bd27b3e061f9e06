/*
 * Stand-in for the Baidu search SDK's SearchResult: the error of a search; the stand-in geocoder
 * always finds an answer.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    /**
     * Only NO_ERROR exists here, while the SDK's enum also names failures such as
     * RESULT_NOT_FOUND.
     */
    public enum ERRORNO { NO_ERROR }

    public ERRORNO error = ERRORNO.NO_ERROR;
}

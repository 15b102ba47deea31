/*
 * Static ArrayLists that act as shared state between screens. Each is created once at class load
 * and lives as long as the process, so its contents remain until some caller clears or replaces
 * it. Nothing here synchronises access.
 */
package com.jallabex.touchone.utils;

import com.jallabex.touchone.dto.CategoryDTO;
import com.jallabex.touchone.dto.CheckQunatity;
import com.jallabex.touchone.dto.OrderDTO;
import com.jallabex.touchone.dto.ProductDTO;
import com.jallabex.touchone.dto.ProfileDTO;
import com.jallabex.touchone.dto.StationDTO;

import java.util.ArrayList;

/**
 * Lists shared by the screens: WebserviceHelper fills them, the adapters show them, and
 * forCountTotal is the cart.
 */
public class Globle {

    public static ArrayList<CategoryDTO> categoryDTOs = new ArrayList<CategoryDTO>();
    public static ArrayList<ProductDTO> productDTOs = new ArrayList<ProductDTO>();
    public static ArrayList<ProductDTO> subCategoryDTOs = new ArrayList<ProductDTO>();
    public static ArrayList<ProductDTO> productDetaillist = new ArrayList<ProductDTO>();
    public static ArrayList<ProductDTO> getPriceDtos = new ArrayList<ProductDTO>();
    /**
     * The browse test expects two entries here after two distinct products are bagged, even when
     * one of them has a quantity above one.
     */
    public static ArrayList<ProductDTO> forCountTotal = new ArrayList<ProductDTO>();
    public static ArrayList<ProfileDTO> profileDTOs = new ArrayList<ProfileDTO>();
    public static ArrayList<OrderDTO> orderDTOs = new ArrayList<OrderDTO>();
    public static ArrayList<StationDTO> stationDTOs = new ArrayList<StationDTO>();
    public static ArrayList<CheckQunatity> orderchecklist = new ArrayList<CheckQunatity>();
    public static ArrayList<CheckQunatity> checklist = new ArrayList<CheckQunatity>();
    public static ArrayList<String> cardnumverlist = new ArrayList<String>();
}

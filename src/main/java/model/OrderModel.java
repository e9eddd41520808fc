/*
 * Turns a JSON order-list response into OrderModel objects, and holds each order's fields plus
 * some client-side download state. parseOrders reads the top-level status and builds one model per
 * item. For each item it calls parseOrderInfo for the display rows, which in turn calls
 * getMultiComboValue for chained combo fields, and it calls getUTCToLocal for each date. Each
 * image's link comes from an FTP base, an image base URL or a bucket path, and may be rewritten to
 * a CDN host. The paper name used by the most images becomes the primary paper. A failing item is
 * dropped and the rest are kept, while a failing or non-success response yields null.
 */
package model;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderModel {
    /**
     * Holds the order's "_id", exposed through getId and setId.
     */
    private String _id;
    private String order_number;
    private String reference_number;
    private String customer_name;
    private String business_name;
    /**
     * customer_name2 and dealer_name2 each keep one party's own name, defaulting to "-".
     * customer_name and business_name hold whichever party parseOrders chooses.
     */
    private String customer_name2;
    private String dealer_name2;
    private String note;
    private String bucket_url;
    private String image_base_url;
    private String upload_date;
    private String order_date;
    private String delivery_date;
    private String quantity;
    private String product_name;
    private String category_name;
    private String ftp_base_url;
    private String ftp_id;
    private String billing_address;
    private String delivery_address;
    /**
     * Copied from the required JSON booleans "start_download" and "complete_download". A missing
     * key drops the whole order in parseOrders.
     */
    private boolean start_download;
    private boolean complete_download;
    private String title;
    /**
     * The paper name carried by the most images of the order, or "" when no image names a paper.
     */
    private String primary_paper;
    
    
    /**
     * Display rows from parseOrderInfo, already ordered: product-option rows first, then dynamic
     * fields by sequence number.
     */
    private ArrayList<OrderInfo> orderInfo;
    
    /**
     * These start as "" and false, and the parsing code in this class never writes them, so their
     * getters return a non-null value on a fresh model.
     */
    private String download_progress = "";
    private String download_location = "";
    private String download_path = "";
    private boolean proceed             = false;
    
    
    /**
     * One entry per element of the order's "order_image" array, each carrying its final image URL.
     */
    private ArrayList<OrderImageModel> order_image;

    public String getDownload_path() {
        return download_path;
    }

    public void setDownload_path(String download_path) {
        this.download_path = download_path;
    }

    
    public boolean isProceed() {
        return proceed;
    }

    public void setProceed(boolean proceed) {
        this.proceed = proceed;
    }

    

    public String getDownload_location() {
        return download_location;
    }

    public void setDownload_location(String download_location) {
        this.download_location = download_location;
    }

    public String getDownload_progress() {
        return download_progress;
    }

    public void setDownload_progress(String download_progress) {
        this.download_progress = download_progress;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getCustomer_name2() {
        return customer_name2;
    }

    public void setCustomer_name2(String customer_name2) {
        this.customer_name2 = customer_name2;
    }

    public String getDealer_name2() {
        return dealer_name2;
    }

    public void setDealer_name2(String dealer_name2) {
        this.dealer_name2 = dealer_name2;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it is seen through this
     * model.
     */
    public ArrayList<OrderInfo> getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(ArrayList<OrderInfo> orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getBilling_address() {
        return billing_address;
    }

    public void setBilling_address(String billing_address) {
        this.billing_address = billing_address;
    }

    public String getDelivery_address() {
        return delivery_address;
    }

    public void setDelivery_address(String delivery_address) {
        this.delivery_address = delivery_address;
    }
    
    

    /**
     * When set, parseOrders uses this as the image link prefix unless an FTP base URL is present.
     */
    public String getImage_base_url() {
        return image_base_url;
    }

    public void setImage_base_url(String image_base_url) {
        this.image_base_url = image_base_url;
    }
    
    

    /**
     * An empty string means there is no FTP server; parseOrders sets it to "" before reading the
     * JSON.
     */
    public String getFtp_base_url() {
        return ftp_base_url;
    }

    public void setFtp_base_url(String ftp_base_url) {
        this.ftp_base_url = ftp_base_url;
    }

    public String getFtp_id() {
        return ftp_id;
    }

    public void setFtp_id(String ftp_id) {
        this.ftp_id = ftp_id;
    }
    
    
    
    public String getPrimary_paper() {
        return primary_paper;
    }

    public void setPrimary_paper(String primary_paper) {
        this.primary_paper = primary_paper;
    }
    
    
    
    public String getId() {
        return _id;
    }

    public void setId(String _id) {
        this._id = _id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getReference_number() {
        return reference_number;
    }

    public void setReference_number(String reference_number) {
        this.reference_number = reference_number;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    

    

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Defaults to "" in parseOrders. It is used to build image links only when neither an FTP base
     * nor an image base URL exists.
     */
    public String getBucket_url() {
        return bucket_url;
    }

    public void setBucket_url(String bucket_url) {
        this.bucket_url = bucket_url;
    }

    /**
     * The date fields hold formatted local text from getUTCToLocal. They hold the raw JSON text if
     * it failed to parse, or "" if the key was absent.
     */
    public String getUpload_date() {
        return upload_date;
    }

    public void setUpload_date(String upload_date) {
        this.upload_date = upload_date;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    /**
     * Kept as the JSON string and never parsed as a number.
     */
    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public boolean isStart_download() {
        return start_download;
    }

    public void setStart_download(boolean start_download) {
        this.start_download = start_download;
    }

    public boolean isComplete_download() {
        return complete_download;
    }

    public void setComplete_download(boolean complete_download) {
        this.complete_download = complete_download;
    }

    /**
     * Returns the stored list itself; no copy is made.
     */
    public ArrayList<OrderImageModel> getOrder_image() {
        return order_image;
    }

    public void setOrder_image(ArrayList<OrderImageModel> order_image) {
        this.order_image = order_image;
    }

    /**
     * Follows a chain of "childmulticombo" fields by name and joins the names with "->". It finds
     * the childmulticombo field whose name matches (ignoring case), then recurses on that field's
     * value. When no such field exists it returns name itself, which ends the chain. For example,
     * a multicombo value "A", a childmulticombo named "A" with value "B" and none named "B" gives
     * "A->B". With no field named "A" the result is just "A". retVal is put in front at each
     * level, so callers pass "" to get a plain chain. visited holds the lowercased names already
     * followed, so a name met again ends the chain: a field "A" with value "A" gives "A->A".
     */
    private static String getMultiComboValue(JSONArray dynamicfieds,String name,String retVal,HashSet<String> visited)
    {
        // Scans the whole array on every call, so each step along a chain costs one full pass.
        for (int i = 0; i < dynamicfieds.length(); i++) {
                JSONObject fields;
                try {
                    fields = dynamicfieds.getJSONObject(i);
                
                    if(fields.has("type"))
                    {
                        // Fields of any other type, and fields with no "type" key, are passed
                        // over.
                        if (!fields.getString("type").equalsIgnoreCase("childmulticombo")) {
                            continue;

                        } 
                        else if(fields.getString("name")!=null)
                        {
                            // visited.add runs only after a name matches. It returns false for a
                            // name already followed, which stops the recursion instead of looping.
                            // Only the first matching field is followed.
                            if(fields.getString("name").equalsIgnoreCase(name) && visited.add(name.toLowerCase()))
                            {
                                String val = fields.getString("value");
                                // If "value" is missing, getString throws and the catch below
                                // moves on. The name is already marked visited, so the chain ends
                                // at that name.
                                retVal = retVal + name+"->" +getMultiComboValue(dynamicfieds,val,retVal,visited);
                                return retVal;
                            }
                        }
                        
                    }
                } catch (JSONException ex) {
                    // A malformed element, or one lacking "name", is printed and skipped rather
                    // than ending the search.
                    ex.printStackTrace();
                }
                
            }
        // Reached when no unvisited childmulticombo field matches, which is where every chain
        // ends.
        return name;
    }
    
    /**
     * One display row: a label, its text, and a sequence number that is used only for ordering.
     */
    public static class OrderInfo{
        private String key;
        private String value;
        /**
         * Stays 0 for the option rows parseOrderInfo builds from order-level objects; dynamic
         * fields without a number get 999.
         */
        private int sequenceno;

        public int getSequenceno() {
            return sequenceno;
        }

        public void setSequenceno(int sequenceno) {
            this.sequenceno = sequenceno;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
        
        
        /**
         * Orders rows by ascending sequence number using subtraction. For example, 2 and 5 give
         * -3, so the row numbered 2 comes first.
         */
        public static Comparator<OrderInfo> SequenceNumberSort = new Comparator<OrderInfo>() {

            @Override
            public int compare(OrderInfo s1, OrderInfo s2) {

            int seq1 = s1.getSequenceno();
            int seq2 = s2.getSequenceno();

            /*For ascending order*/
            return seq1 - seq2;
        }};
    }
    
    /**
     * Builds the display rows for one order from its "orderdynamicfield" array and its option
     * objects. Any JSONException stops parsing and returns the rows built so far. If it happens
     * inside the loop, the sort and every later step are skipped.
     */
    public static ArrayList<OrderInfo> parseOrderInfo(JSONObject order)
    {
        ArrayList<OrderInfo> orderinfoFields = new ArrayList<>();
        
        try {
            // getJSONArray throws when the key is missing, so an order without this array gets an
            // empty list and no option rows.
            JSONArray dynamicfieds = order.getJSONArray("orderdynamicfield");
            
            if (dynamicfieds != null) {
                        
                for (int i = 0; i < dynamicfieds.length(); i++) {

                    JSONObject fields = dynamicfieds.getJSONObject(i);

                    // Only an explicit JSON null value is skipped. A field with no "value" key
                    // goes on to getString, which throws and ends parsing.
                    if (fields.has("value") && fields.isNull("value")) {

                        continue;

                    } 
                    else {
                        OrderInfo orderdynamicfield = new OrderInfo();
                        orderdynamicfield.setKey(fields.getString("name"));
                        orderdynamicfield.setValue(fields.getString("value"));
                        
                        // 999 places fields without a sequence number after fields numbered below
                        // 999. Ties keep their input order because Collections.sort is stable.
                        if (fields.has("sequence_number") && !fields.isNull("sequence_number")) {
                            orderdynamicfield.setSequenceno(fields.getInt("sequence_number"));
                        } else {
                            orderdynamicfield.setSequenceno(999);
                        }
                        if (fields.has("type")) {

                            // The raw text set above is replaced by the joined chain from
                            // getMultiComboValue. Each call gets a fresh visited set, so the
                            // chains of separate fields don't block each other.
                            if (fields.getString("type").equalsIgnoreCase("multicombo")) {

                                if (!fields.isNull("value") && fields.getString("value") != null) {

                                    String value = getMultiComboValue(dynamicfieds, fields.getString("value"), "", new HashSet<String>());
                                    orderdynamicfield.setValue(value);
                                }
                            }

                        }
                        orderinfoFields.add(orderdynamicfield);
                    }
                }
            }
            // Sorting happens before the option rows are inserted, so those rows stay ahead of the
            // dynamic fields whatever their sequence numbers.
            Collections.sort(orderinfoFields, OrderInfo.SequenceNumberSort);
            
            // Each option row below is inserted at index 0, so the later a block runs, the earlier
            // its row appears. With all present, the list starts with the Paper rows (last array
            // element first), then Lamination, Bag, Minibook, Size and Cover, then the sorted
            // fields.
            if (order.has("cover_id") && !order.isNull("cover_id") && order.get("cover_id") != null) {
                OrderInfo orderinfo = new OrderInfo();
                orderinfo.setKey("Cover");
                orderinfo.setValue(order.getJSONObject("cover_id").getString("name"));
                orderinfoFields.add(0,orderinfo);
            }

            if (order.has("size_id") && !order.isNull("size_id") && order.get("size_id") != null) {
                OrderInfo orderinfo = new OrderInfo();
                orderinfo.setKey("Size");
                orderinfo.setValue(order.getJSONObject("size_id").getString("name"));
                orderinfoFields.add(0,orderinfo);

            }

            // Besides JSON null, the literal string "null" also counts as absent for this option
            // and the two below.
            if (order.has("pad_id") && !order.isNull("pad_id") && order.get("pad_id") != null && !order.get("pad_id").equals("null")) {
                OrderInfo orderinfo = new OrderInfo();
                orderinfo.setKey("Minibook");
                orderinfo.setValue(order.getJSONObject("pad_id").getString("name"));
                orderinfoFields.add(0,orderinfo);
            }

            if (order.has("bag_id") && !order.isNull("bag_id") && order.get("bag_id") != null && !order.get("bag_id").equals("null")) {
                OrderInfo orderinfo = new OrderInfo();
                orderinfo.setKey("Bag");
                orderinfo.setValue(order.getJSONObject("bag_id").getString("name"));
                orderinfoFields.add(0,orderinfo);
            }
            if (order.has("lamination_id") && !order.isNull("lamination_id") && order.get("lamination_id") != null && !order.get("lamination_id").equals("null")) {
                OrderInfo orderinfo = new OrderInfo();
                orderinfo.setKey("Lamination");
                orderinfo.setValue(order.getJSONObject("lamination_id").getString("name"));
                orderinfoFields.add(0,orderinfo);
            }
            
            
            // Each paper becomes a row of the form "name(quantity)"; for example, name "Matte"
            // with quantity "2" gives "Matte(2)".
            if (order.has("multiplepaperarray")) {
                
                JSONArray multiplepaperarray = order.getJSONArray("multiplepaperarray");
                HashMap<String, Float> papersList = new HashMap<>();
            for (int j = 0; j < multiplepaperarray.length(); j++) {

                JSONObject paper = multiplepaperarray.getJSONObject(j);
                papersList.put(paper.getString("name"), Float.parseFloat(paper.getString("quantity")));
                OrderInfo orderinfo = new OrderInfo();
                orderinfo.setKey("Paper");
                orderinfo.setValue(paper.getString("name") + "(" + paper.getString("quantity") + ")");
                orderinfoFields.add(0,orderinfo);
                }
            }
        } catch (JSONException ex) {
            // Errors are only printed, and the caller always gets a list, never null.
            ex.printStackTrace();
        }
        
        return orderinfoFields;
    }
    
    /**
     * Returns null when the response is not valid JSON, lacks an int "status", or has a status
     * other than 1. Otherwise it returns a list, possibly empty, of the orders that parsed fully.
     * brandid is used only in bucket-based image links, and useCDN only for link rewriting.
     */
    public static ArrayList<OrderModel> parseOrders(String response,String brandid, boolean useCDN) {
        try {
            
            JSONObject obj = new JSONObject(response);
            
            int status = obj.getInt("status");
            
            // Status 0 and any other value except 1 both give null, so callers can't tell them
            // apart from the result.
            if(status==0)
            {
                return null;
            }
            
            
            ArrayList<OrderModel> allorders = new ArrayList<>();
            if(status==1){
                // getJSONArray throws if "items" is missing; that JSONException reaches the outer
                // catch and the whole call returns null.
                JSONArray items = obj.getJSONArray("items");
                
                for (int i = 0; i < items.length(); i++) {
                    
                    // Set when the order has an FTP base URL. It then picks the image link form
                    // and blocks the CDN rewrite for every image of this order.
                    boolean ftp_server = false;
                    
                    // Any exception inside one order is printed and that order is left out, while
                    // the loop goes on to the next item.
                    try{
                    
                        /* Create HashMap
                             to count the paper types
                         */

                        HashMap<String, Integer> papersList = new HashMap<String, Integer>();

                        JSONObject order = items.getJSONObject(i);
                        OrderModel orderModel = new OrderModel();
                        // Required keys such as "_id", "note", "order_number", "quantity",
                        // "order_image", "category_id" and "product_id" throw when absent, which
                        // drops the order.
                        orderModel.setId(order.getString("_id"));

                        orderModel.setBucket_url("");
                        if (order.has("bucket_url") && !order.isNull("bucket_url")) {
                            orderModel.setBucket_url(order.getString("bucket_url"));
                        }

                        if (order.has("image_base_url") && !order.isNull("image_base_url")) {
                            orderModel.setImage_base_url(order.getString("image_base_url"));
                        }

                        orderModel.setComplete_download(order.getBoolean("complete_download"));
                        orderModel.setStart_download(order.getBoolean("start_download"));

                        // Stays "" only when neither "dealer_id" nor "customer_name" is present.
                        orderModel.setCustomer_name(""); 
                        orderModel.setFtp_base_url("");
                        if (order.has("ftp_base_url") && !order.isNull("ftp_base_url")) {
                            ftp_server = true;
                            orderModel.setFtp_base_url(order.getString("ftp_base_url"));
                        }
                        orderModel.setFtp_id(""); 
                        if (order.has("ftp_id") && !order.isNull("ftp_id")) {
                            orderModel.setFtp_id(order.getString("ftp_id"));
                        }
                        // A dealer takes precedence over a customer for customer_name and
                        // business_name. business_name falls back to the person's name when the
                        // business or studio name is missing or blank. For example, dealername "D"
                        // with businessname "  " gives business name "D".
                        if (order.has("dealer_id") && !order.isNull("dealer_id")) {
                            JSONObject dealerObj = order.getJSONObject("dealer_id");
                            orderModel.setCustomer_name(dealerObj.getString("dealername"));
                            orderModel.setBusiness_name(dealerObj.getString("dealername"));
                            
                            if(dealerObj.has("businessname") && !dealerObj.isNull("businessname")){
                                if(!dealerObj.getString("businessname").trim().equals("")){
                                    orderModel.setBusiness_name(dealerObj.getString("businessname"));
                                }
                            }
                        } else if (order.has("customer_name") && !order.isNull("customer_name")) {
                            JSONObject custObj = order.getJSONObject("customer_name");
                            orderModel.setCustomer_name(custObj.getString("photographername"));
                            orderModel.setBusiness_name(custObj.getString("photographername"));
                            
                            if (custObj.has("studio_name") && !custObj.isNull("studio_name")) {
                                if(!custObj.getString("studio_name").trim().equals("")){
                                    orderModel.setBusiness_name(custObj.getString("studio_name"));
                                }
                            }
                            
                        }
                        
                        // These two always reflect their own object. An order with both a dealer
                        // and a customer keeps both names here, even though customer_name shows
                        // only the dealer.
                        orderModel.setDealer_name2("-"); 
                        if (order.has("dealer_id") && !order.isNull("dealer_id")) {
                            JSONObject dealerObj = order.getJSONObject("dealer_id");
                            orderModel.setDealer_name2(dealerObj.getString("dealername"));
                        }
                        orderModel.setCustomer_name2("-"); 
                        if (order.has("customer_name") && !order.isNull("customer_name")) {
                            JSONObject custObj = order.getJSONObject("customer_name");
                            orderModel.setCustomer_name2(custObj.getString("photographername"));
                        }
                        
                        // All six parts are required. If any is missing, the exception is caught
                        // here and the address becomes "", so the order is still kept. Without the
                        // key, the field stays null.
                        if (order.has("billing_address") && !order.isNull("billing_address")) {
                            try{
                                JSONObject billing_address = order.getJSONObject("billing_address");
                                orderModel.setBilling_address(billing_address.getString("name")+", "+billing_address.getString("address")+", "+billing_address.getString("city")+", "+billing_address.getString("state")+", "+billing_address.getString("zip_code")+", "+billing_address.getString("country"));
                            }catch(Exception e){
                                e.printStackTrace();
                                orderModel.setBilling_address(""); 
                            }
                        }
                        
                        // Only "name" and "address" are required here, and a missing one drops the
                        // whole order because there is no local catch. Optional parts are appended
                        // with a bare comma, giving "N, A,City,Zip" when state and country are
                        // absent.
                        if (order.has("delivery_address") && !order.isNull("delivery_address")) {
                            JSONObject delivery_address = order.getJSONObject("delivery_address");
                            orderModel.setDelivery_address(delivery_address.getString("name")+", "+delivery_address.getString("address"));
                            
                            if (delivery_address.has("city") && !delivery_address.isNull("city")) {
                                orderModel.setDelivery_address(orderModel.getDelivery_address()+","+delivery_address.getString("city"));
                            }
                            if (delivery_address.has("state") && !delivery_address.isNull("state")) {
                                orderModel.setDelivery_address(orderModel.getDelivery_address()+","+delivery_address.getString("state"));
                            }
                            if (delivery_address.has("zip_code") && !delivery_address.isNull("zip_code")) {
                                orderModel.setDelivery_address(orderModel.getDelivery_address()+","+delivery_address.getString("zip_code"));
                            }
                            if (delivery_address.has("country") && !delivery_address.isNull("country")) {
                                orderModel.setDelivery_address(orderModel.getDelivery_address()+","+delivery_address.getString("country"));
                            }
                        }
                        orderModel.setTitle("-");
                        if (order.has("title") && !order.isNull("title")) {
                            orderModel.setTitle(order.getString("title"));
                        }
                        // Dates default to "" so that a missing key never leaves them null.
                        orderModel.setDelivery_date("");
                        orderModel.setOrder_date("");
                        
                        if (order.has("delivery_date") && !order.isNull("delivery_date") && order.get("delivery_date") != null) {
                            orderModel.setDelivery_date(getUTCToLocal(order.getString("delivery_date")));
                        }
                        if (order.has("order_date") && !order.isNull("order_date") && order.get("order_date") != null) {
                            orderModel.setOrder_date(getUTCToLocal(order.getString("order_date")));
                        }
                        orderModel.setNote(order.getString("note"));
                        orderModel.setOrder_number(order.getString("order_number"));
                        orderModel.setQuantity(order.getString("quantity"));

                        // Never null, since parseOrderInfo returns an empty or partial list on bad
                        // input.
                        orderModel.setOrderInfo(OrderModel.parseOrderInfo(order));


                        orderModel.setReference_number("");
                        if (order.has("reference_number") && !order.isNull("reference_number")) {
                            orderModel.setReference_number(order.getString("reference_number"));
                        }
                        orderModel.setUpload_date("");
                        if (order.has("upload_date") && !order.isNull("upload_date")) {
                            orderModel.setUpload_date(getUTCToLocal(order.getString("upload_date")));
                        }

                        // Unlike the other optional parts, this array is required; an order
                        // without "order_image" is dropped.
                        JSONArray images = order.getJSONArray("order_image");
                        ArrayList<OrderImageModel> order_images = new ArrayList<OrderImageModel>();
                        
                        for (int j = 0; j < images.length(); j++) {
                            OrderImageModel objImage = new OrderImageModel();
                            JSONObject img = images.getJSONObject(j);

                            objImage.setImagename(img.getString("imagename"));

                            // Defaulting to "" lets the paper count below skip unnamed papers with
                            // a plain equals check.
                            objImage.setPaper_name(""); 
                            if (img.has("paper_name") && !img.isNull("paper_name")) {
                                objImage.setPaper_name(img.getString("paper_name"));
                            }
                            objImage.setThumbnail(img.getString("thumbnail"));
                            objImage.setId(img.getString("_id"));
                            // URLEncoder turns spaces into '+' and any literal '+' into "%2B".
                            // Replacing '+' afterwards therefore changes only former spaces, so "a
                            // b+c.jpg" becomes "a%20b%2Bc.jpg".
                            String fileName = URLEncoder.encode(img.getString("imagename"), "UTF-8").replace("+", "%20");
                            String imageLink = "";
                            // Link sources are tried in order: FTP base, then image base URL, then
                            // bucket path.
                            if(ftp_server)
                            {
                                // The FTP link uses the raw image name, not the encoded fileName.
                                imageLink = orderModel.getFtp_base_url() +"/"+img.getString("imagename");
                            }
                            else if (order.has("image_base_url") && !order.isNull("image_base_url")) {
                                
                                // Adds a slash only when the base lacks one, so "base/" and "base"
                                // both give "base/name".
                                if(orderModel.getImage_base_url().endsWith("/"))
                                {
                                    imageLink = orderModel.getImage_base_url() + fileName;
                                }
                                else
                                {
                                    imageLink = orderModel.getImage_base_url() + "/" + fileName;
                                }
                                
                            } else {
                                // The bucket URL is read as a host suffix after a fixed subdomain.
                                // It is followed by the brand id, the order number and the encoded
                                // file name.
                                imageLink = "https://quickorders." + orderModel.getBucket_url() + "/orders/"+brandid+"/" + orderModel.getOrder_number() + "/" + fileName;
                            }
                            
                            // FTP links are never rewritten to the CDN host
                            if(useCDN && !ftp_server)
                            {
                                // Only links containing this host text are rewritten; others pass
                                // through unchanged.
                                if(imageLink.contains("digitaloceanspaces.com"))
                                {
                                    try
                                    {
                                        int index = imageLink.indexOf("digitaloceanspaces.com");
                                        // index-1 drops the character before the host text,
                                        // normally the dot, and ".cdn." takes its place. So
                                        // "x.region.H/p" becomes "x.region.cdn.H/p", where H is
                                        // the matched host text.
                                        String newLink = imageLink.substring(0, index-1)+".cdn."+imageLink.substring(index);
                                        System.out.println("USING CDN New-"+newLink);
                                        imageLink = newLink;
                                                    }catch(Exception e){
                                                        // If the match is at index 0, index-1 is -1 and
                                                        // substring throws. The link is then kept unchanged.
                                                        e.printStackTrace();
                                                    }
                                }
                            }
                            objImage.setImageURL(imageLink);
                            order_images.add(objImage);
                            
                            
                            
                            // Counts images per paper name; three images on paper P and one on Q
                            // give {P=3, Q=1}.
                            if (!objImage.getPaper_name().equals("")) {

                                
                                if (papersList.containsKey(objImage.getPaper_name())) {
                                    Integer oldcounter = papersList.get(objImage.getPaper_name());
                                    papersList.put(objImage.getPaper_name(), oldcounter + 1);

                                } else {
                                    papersList.put(objImage.getPaper_name(), 1);
                                }

                            }

                            
                        }
                        
                            String primaryPaper = "";
                            if (papersList.size() > 0) {
                                // Entries are sorted by count, highest first, and the first key
                                // wins, so {P=3, Q=1} gives "P". Ties are settled by the HashMap's
                                // iteration order, since the sort is stable, not by which paper
                                // appeared first.
                                Object[] papersListSorted = papersList.entrySet().toArray();    
                                Arrays.sort(papersListSorted, (o1, o2) -> ((Map.Entry<String, Integer>) o2)
                                                        .getValue()
                                        .compareTo(((Map.Entry<String, Integer>) o1).getValue()));

                                primaryPaper = ((Map.Entry<String, Integer>) papersListSorted[0]).getKey();
                            }

                            orderModel.setPrimary_paper(primaryPaper); 
                            
                        
                        

                        orderModel.setOrder_image(order_images);

                        // Read last, so a missing category or product drops the order even after
                        // its images were built.
                        orderModel.setCategory_name(order.getJSONObject("category_id").getString("name"));

                        orderModel.setProduct_name(order.getJSONObject("product_id").getString("product_name"));

                        // Only orders that parsed fully reach the list.
                        allorders.add(orderModel);
                    
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }else{
                return null;
            }
            
            return allorders;
        } catch (JSONException ex) {
            // Reached for an invalid response or a missing "status" or "items".
            Logger.getLogger(OrderModel.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
    
    /**
     * Reformats an ISO-8601 UTC timestamp with milliseconds and a literal 'Z' into UTC+5:30 local
     * time, as day-month-year with a 12-hour clock. For example, 18:45:00.000Z becomes 12:15 AM on
     * the next day. Text in any other shape fails to parse and is returned unchanged.
     */
    private static String getUTCToLocal(String utcDate)
    {
      
        try{

            // New formatter instances are made on each call, so no SimpleDateFormat state is
            // shared between calls.
            DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // Needed because the quoted 'Z' in the pattern is not read as a zone. Without this
            // line, the text would be taken in the JVM's default zone.
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date date = utcFormat.parse(utcDate);

            DateFormat localFormat = new SimpleDateFormat("dd-MM-yyy hh:mm a");
            localFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));

            return localFormat.format(date); 
        }catch(Exception e){
            e.printStackTrace();
            return utcDate;
        }
    }
}

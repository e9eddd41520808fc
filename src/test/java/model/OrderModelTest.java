/*
 * Feeds parseOrders one response with four orders and checks how each image URL is formed from an
 * ftp base, a storage base with the CDN switch, or a bucket. It also checks which names,
 * addresses, date and primary paper are chosen. parseOrderInfo is checked for its ordering of
 * paper, size, cover and dynamic fields and for how it follows child combo chains. A status-0
 * answer should give null.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class OrderModelTest {

    /**
     * Fields shared by the first three orders; the fourth lists them inline without note and has
     * no images, and only three orders are expected back.
     */
    private static final String REQUIRED = "'complete_download':false,'start_download':true,'note':'','quantity':'1',"
            + "'category_id':{'name':'Albums'},'product_id':{'product_name':'Book'},";

    private static final String RESPONSE = "{'status':1,'items':["
            + "{'_id':'a','order_number':'1'," + REQUIRED
            + "'ftp_base_url':'ftp://files.example/1','image_base_url':'https://shop.sgp1.digitaloceanspaces.com/o',"
            + "'dealer_id':{'dealername':'Ravi','businessname':' '},"
            + "'customer_name':{'photographername':'Asha','studio_name':'Asha Studio'},"
            + "'order_image':[{'_id':'i1','imagename':'my photo.jpg','thumbnail':'t'},"
            + "{'_id':'i6','imagename':'d.jpg','thumbnail':'t','paper_name':null}]},"
            + "{'_id':'b','order_number':'2'," + REQUIRED
            + "'image_base_url':'https://shop.sgp1.digitaloceanspaces.com/orders/2',"
            + "'customer_name':{'photographername':'Asha','studio_name':'Asha Studio'},"
            + "'billing_address':{'name':'Asha','address':'1 Main St','city':'Pune','state':'MH','zip_code':'411001','country':'India'},"
            + "'delivery_address':{'name':'Asha','address':'1 Main St','city':'Pune'},"
            + "'order_date':'2026-01-31T20:00:00.000Z',"
            + "'order_image':[{'_id':'i2','imagename':'my photo.jpg','thumbnail':'t','paper_name':'Matte'},"
            + "{'_id':'i3','imagename':'b.jpg','thumbnail':'t','paper_name':'Gloss'},"
            + "{'_id':'i4','imagename':'c.jpg','thumbnail':'t','paper_name':'Gloss'}]},"
            + "{'_id':'c','order_number':'3'," + REQUIRED
            + "'bucket_url':'example.com','size_id':{'name':'12x36'},'cover_id':{'name':'Leather'},"
            + "'multiplepaperarray':[{'name':'Matte','quantity':'2'},{'name':'Gloss','quantity':'1'}],"
            + "'orderdynamicfield':[{'name':'Event','value':'Wedding','sequence_number':2},{'name':'Place','value':'Goa'},"
            + "{'name':'Style','type':'multicombo','value':'A','sequence_number':1},"
            + "{'name':'A','type':'childmulticombo','value':'B'},{'name':'Skip','value':null}],"
            + "'order_image':[{'_id':'i5','imagename':'a.jpg','thumbnail':'t'}]},"
            + "{'_id':'d','order_number':'4','complete_download':false,'start_download':true,'quantity':'1',"
            + "'category_id':{'name':'Albums'},'product_id':{'product_name':'Book'},'order_image':[]}"
            + "]}";

    private static List<String> rows(List<OrderModel.OrderInfo> infos) {
        List<String> rows = new ArrayList<String>();
        for (OrderModel.OrderInfo info : infos) {
            rows.add(info.getKey() + "=" + info.getValue());
        }
        return rows;
    }

    @Test
    public void ordersAreParsedWithLinksNamesAddressesDatesAndPaper() {
        ArrayList<OrderModel> orders = OrderModel.parseOrders(RESPONSE, "brand7", true);

        assertEquals(3, orders.size());
        OrderModel ftp = orders.get(0);
        // With an ftp base the image name is appended after a slash as is, space included.
        assertEquals("ftp://files.example/1/my photo.jpg", ftp.getOrder_image().get(0).getImageURL());
        // A blank business name on the dealer makes customer name, business name and dealer_name2
        // all take the dealer's name, while customer_name2 keeps the photographer's name.
        assertEquals("Ravi", ftp.getCustomer_name());
        assertEquals("Ravi", ftp.getBusiness_name());
        assertEquals("Ravi", ftp.getDealer_name2());
        assertEquals("Asha", ftp.getCustomer_name2());
        // One image has no paper_name and the other null, so the primary paper is an empty string.
        assertEquals("", ftp.getPrimary_paper());

        OrderModel base = orders.get(1);
        // With the CDN switch on, the storage host gains a cdn label before the provider's domain,
        // and the space in the name is encoded as %20.
        assertEquals("https://shop.sgp1.cdn.digitaloceanspaces.com/orders/2/my%20photo.jpg", base.getOrder_image().get(0).getImageURL());
        assertEquals("Asha", base.getCustomer_name());
        assertEquals("Asha Studio", base.getBusiness_name());
        // Without a dealer, customer and business names come from the photographer and studio, and
        // dealer_name2 falls back to "-".
        assertEquals("-", base.getDealer_name2());
        assertEquals("Asha, 1 Main St, Pune, MH, 411001, India", base.getBilling_address());
        // Billing joins all six parts with comma and space; the delivery address with three parts
        // is expected with no space before the city.
        assertEquals("Asha, 1 Main St,Pune", base.getDelivery_address());
        // The UTC stamp is expected five and a half hours later, which moves it into the next day,
        // printed day-month-year with a 12-hour clock.
        assertEquals("01-02-2026 01:30 AM", base.getOrder_date());
        // Gloss is on two of the three images and Matte on one, so the most frequent paper wins.
        assertEquals("Gloss", base.getPrimary_paper());

        OrderModel bucket = orders.get(2);
        // With bucket_url the URL is built from that host, then orders, the brand id passed in,
        // the order number and the image name.
        assertEquals("https://quickorders.example.com/orders/brand7/3/a.jpg", bucket.getOrder_image().get(0).getImageURL());
        // Papers come out as name(quantity), in an order different from the input, then size and
        // cover. Dynamic fields with a sequence number follow by that number (Style 1, Event 2),
        // then the rest in input order. The child A=B is still listed on its own, and the field
        // with a null value is left out.
        assertEquals(Arrays.asList("Paper=Gloss(1)", "Paper=Matte(2)", "Size=12x36", "Cover=Leather",
                "Style=A->B", "Event=Wedding", "Place=Goa", "A=B"), rows(bucket.getOrderInfo()));
    }

    @Test
    public void multiComboChainsThatPointBackEndAtTheRepeatedName() {
        ArrayList<OrderModel.OrderInfo> infos = OrderModel.parseOrderInfo(new JSONObject("{'orderdynamicfield':["
                + "{'name':'Style','type':'multicombo','value':'A'},{'name':'A','type':'childmulticombo','value':'B'},"
                + "{'name':'B','type':'childmulticombo','value':'a'},{'name':'Tone','type':'multicombo','value':'C'},"
                + "{'name':'C','type':'childmulticombo','value':'C'}]}"));
        // A multicombo value is followed through child entries whose name matches it, adding each
        // value with ->; the C chain shows it stops once a name comes round again.
        assertEquals(Arrays.asList("Style=A->B->a", "A=B", "B=a", "Tone=C->C", "C=C"), rows(infos));
    }

    @Test
    public void statusZeroGivesNull() {
        // A status of 0 gives null rather than an empty list, which ImageDownloader checks for.
        assertNull(OrderModel.parseOrders("{'status':0,'message':'Invalid token'}", "brand7", false));
    }
}

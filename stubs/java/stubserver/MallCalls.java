package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The store side of the stand-in server: banners, the home goods, categories, goods lists,
 * search, goods detail and pay ways, all read from the seed (LunBoResponsitory, ShopMallSearch).
 */
class MallCalls extends Calls {

    MallCalls(AppServer server) {
        super(server);
    }

    @Override
    void register(Map<String, AppServer.Handler> h) {
        h.put("By_Banners_query", this::banners);
        h.put("By_Banners_click", this::bannerClick);
        h.put("By_Index_index", this::home);
        h.put("By_Category_querySubCategory", this::subCategories);
        h.put("By_Product_search", this::search);
        h.put("By_Product_searchKeywords", this::searchKeywords);
        h.put("By_Product_detail", this::detail);
        h.put("By_Config_supportPayways", c -> store.seedArray("pay_ways").deepCopy());
    }

    /** A path on this server becomes a full address; other text stays. */
    String link(String url) {
        return url.startsWith("/") ? server.origin() + url : url;
    }

    /** List<LunBoBean>: the banners of the position (all when none is given). */
    private JsonElement banners(Call c) {
        String position = c.str("position");
        JsonArray out = new JsonArray();
        for (JsonObject b : rows(store.seedArray("banners"))) {
            if (position.isEmpty() || position.equals(Call.s(b, "position"))) {
                out.add(Call.obj("id", Call.s(b, "id"), "img", Call.s(b, "img"), "url", link(Call.s(b, "url")),
                        "title", Call.s(b, "title")));
            }
        }
        return out;
    }

    /** String: counts a click on the banner. */
    private JsonElement bannerClick(Call c) {
        JsonObject banner = store.seedRow("banners", c.need("id", "轮播图"));
        if (banner == null) {
            throw refuse("轮播图不存在");
        }
        banner.addProperty("clicks", Call.n(banner, "clicks") + 1);
        return Call.text("ok");
    }

    /** ShouYeBean {products}: the best-selling goods, size of them. */
    private JsonElement home(Call c) {
        visitor(c, "uid");
        List<JsonObject> goods = rows(store.seedArray("goods"));
        goods.sort(Comparator.comparingLong((JsonObject g) -> Call.n(g, "sales")).reversed());
        JsonArray products = new JsonArray();
        for (JsonObject g : page(goods, 1, c.num("size", 10))) {
            products.add(Call.obj("id", Call.s(g, "id"), "name", Call.s(g, "name"), "img", Call.s(g, "main_img"),
                    "price", Call.s(g, "price")));
        }
        return Call.obj("products", products);
    }

    /** List<ZiLeiMuBean>: the sub-categories of cate_id. */
    private JsonElement subCategories(Call c) {
        String parent = c.need("cate_id", "分类");
        JsonArray out = new JsonArray();
        for (JsonObject cat : rows(store.seedArray("categories"))) {
            if (parent.equals(Call.s(cat, "pid"))) {
                out.add(Call.obj("id", Call.s(cat, "id"), "name", Call.s(cat, "name"), "img", Call.s(cat, "img")));
            }
        }
        return out;
    }

    /** Whether goods g is in category cate (itself or one of its sub-categories). */
    private boolean inCategory(JsonObject g, String cate) {
        if (cate.isEmpty() || cate.equals(Call.s(g, "cate_id"))) {
            return true;
        }
        JsonObject own = store.seedRow("categories", Call.s(g, "cate_id"));
        return own != null && cate.equals(Call.s(own, "pid"));
    }

    /** GoodsModel {list}: goods of a category and/or keyword, price range in fen, ordered, one page. */
    private JsonElement search(Call c) {
        String cate = c.str("cate_id");
        String keyword = c.str("keyword");
        long low = c.num("l_price", Long.MIN_VALUE);
        long high = c.num("r_price", Long.MAX_VALUE);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : rows(store.seedArray("goods"))) {
            long price = Call.n(g, "price");
            if (inCategory(g, cate) && matches(g, keyword) && price >= low && price <= high) {
                found.add(g);
            }
        }
        switch (c.str("order")) {
            case "pa":
                found.sort(Comparator.comparingLong(g -> Call.n(g, "price")));
                break;
            case "pd":
                found.sort(Comparator.comparingLong((JsonObject g) -> Call.n(g, "price")).reversed());
                break;
            case "sd":
                found.sort(Comparator.comparingLong((JsonObject g) -> Call.n(g, "sales")).reversed());
                break;
            default:
                break;
        }
        long pageIndex = c.num("page_index", 1);
        long pageSize = c.num("page_size", 10);
        JsonArray list = new JsonArray();
        for (JsonObject g : page(found, pageIndex, pageSize)) {
            list.add(listItem(g));
        }
        return Call.obj("list", list, "total", String.valueOf(found.size()), "page_index", String.valueOf(pageIndex),
                "page_size", String.valueOf(pageSize));
    }

    private static boolean matches(JsonObject g, String keyword) {
        return keyword.isEmpty() || Call.s(g, "name").contains(keyword) || Call.s(g, "secondary_headlines").contains(keyword);
    }

    /** GoodsModel.GoodsList: a goods row with its activity groups (6204 = 特惠). */
    static JsonObject listItem(JsonObject g) {
        JsonArray groups = new JsonArray();
        for (JsonElement gid : g.getAsJsonArray("groups")) {
            groups.add(Call.obj("g_id", gid.getAsString()));
        }
        return Call.obj("id", Call.s(g, "id"), "name", Call.s(g, "name"), "price", Call.s(g, "price"),
                "main_img", Call.s(g, "main_img"), "secondary_headlines", Call.s(g, "secondary_headlines"),
                "_group", groups);
    }

    /** List<SouSuoMall>: goods whose name or headline holds the keyword. */
    private JsonElement searchKeywords(Call c) {
        String keyword = c.need("keyword", "搜索内容");
        JsonArray out = new JsonArray();
        for (JsonObject g : rows(store.seedArray("goods"))) {
            if (matches(g, keyword)) {
                out.add(Call.obj("id", Call.s(g, "id"), "name", Call.s(g, "name"), "price", Call.s(g, "price"),
                        "main_img", Call.s(g, "main_img")));
            }
        }
        return out;
    }

    /** GoodsDetailBean: the goods with its specifications (skus). */
    private JsonElement detail(Call c) {
        JsonObject g = store.seedRow("goods", c.need("id", "商品"));
        if (g == null) {
            throw refuse("商品不存在或已下架");
        }
        JsonArray skus = new JsonArray();
        for (JsonObject p : rows(g.getAsJsonArray("params"))) {
            String price = Call.s(p, "price").isEmpty() ? Call.s(g, "price") : Call.s(p, "price");
            skus.add(Call.obj("sku_id", Call.s(p, "id"), "sku_desc", Call.s(p, "name"), "price", price));
        }
        JsonObject out = listItem(g);
        out.addProperty("content", Call.s(g, "detail"));
        out.add("imgs", g.getAsJsonArray("imgs").deepCopy());
        out.addProperty("stock", Call.s(g, "stock"));
        out.addProperty("sales", Call.s(g, "sales"));
        out.add("skus", skus);
        return out;
    }
}

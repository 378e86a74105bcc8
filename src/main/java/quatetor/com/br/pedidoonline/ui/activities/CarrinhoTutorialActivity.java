/*
 * Runs a two-page swipeable tutorial before opening the product detail screen. onCreate keeps the
 * product, category code and pizza item list from the intent. loadData then sets the page layouts,
 * builds the indicator dots, attaches the inner PagerAdapter and registers this activity as the
 * page listener. Each page change rebuilds the dots and switches the next button between its next
 * and got-it labels, hiding skip on the last page. Skipping, or pressing the button on the last
 * page, sets the first-time preference to false and forwards the saved extras to
 * ProdutoDetailActivity.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.PrefsStorage;
import quatetor.com.br.pedidoonline.domain.ProdutoTipoGrupoCategoria;
import quatetor.com.br.pedidoonline.domain.ProdutoTipoGrupoCategoriaProduto;

public class CarrinhoTutorialActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private TutorialPagerAdapter tutorialPagerAdapter;
    private LinearLayout layoutDots;
    private TextView[] TVDots;
    /**
     * Layout resource ids, one per page. The adapter's page count and the dot count both come from
     * its length, so it must be set before updateDots or the adapter runs.
     */
    private int[] layoutItems;
    private Button btnPular, btnProximo;

    private ProdutoTipoGrupoCategoriaProduto produtoInformado;
    private List<ProdutoTipoGrupoCategoria> itemsPizza;
    private int codigoCategoria;

    /**
     * Recreates every dot TextView on each call rather than recoloring the old ones. Both color
     * arrays are indexed by page position, so array_dot_active and array_dot_inactive need at
     * least one entry per page. With two pages, position 1 paints all dots inactiveDots[1] and
     * then dot 1 activeDots[1].
     */
    private void updateDots(int position) {
        this.TVDots = new TextView[this.layoutItems.length];
        int[] activeDots = getResources().getIntArray(R.array.array_dot_active);
        int[] inactiveDots = getResources().getIntArray(R.array.array_dot_inactive);

        this.layoutDots.removeAllViews();
        for (int i = 0; i < this.TVDots.length ; i++) {
            this.TVDots[i] = new TextView(this);
            this.TVDots[i].setText(Html.fromHtml("&#8226;"));
            this.TVDots[i].setTextSize(35);
            this.TVDots[i].setTextColor(inactiveDots[position]);
            this.layoutDots.addView(this.TVDots[i]);
        }

        if (this.TVDots.length > 0) {
            this.TVDots[position].setTextColor(activeDots[position]);
        }
    }

    private void openProdutoDetail() {
        // Stores false for the first-time flag in PrefsStorage before leaving; finish afterwards
        // removes the tutorial from the back stack.
        PrefsStorage.saveFirstTime(CarrinhoTutorialActivity.this, false);
        Intent produtoIntent = new Intent(CarrinhoTutorialActivity.this, ProdutoDetailActivity.class);
        produtoIntent.putExtra("extra_produto", this.produtoInformado);
        // The category code and pizza list are forwarded only for a non-empty pizza list;
        // otherwise ProdutoDetailActivity receives just the product.
        if (Checks.isNotEmptyCollection(this.itemsPizza)) {
            produtoIntent.putExtra("extra_codigo_categoria", this.codigoCategoria);
            produtoIntent.putParcelableArrayListExtra("extra_items_pizza", (ArrayList<? extends Parcelable>) this.itemsPizza);
        }
        startActivity(produtoIntent);
        finish();
    }

    private int currentPage() {
        return this.viewPager.getCurrentItem();
    }

    /* ************************************************ */
    /*               Interfaces ViewPager               */
    /* ************************************************ */

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Also runs when the next button calls setCurrentItem, so button-driven and swiped page
        // changes update the dots and buttons the same way.
        updateDots(position);
        // last page. make button text to GOT IT
        if (position == layoutItems.length - 1) {
            this.btnProximo.setText(getString(R.string.carrinho_tutorial_btn_entendi));
            this.btnPular.setVisibility(View.GONE);
        } else {
            this.btnProximo.setText(getString(R.string.carrinho_tutorial_btn_proximo));
            this.btnPular.setVisibility(View.VISIBLE);
        }
    }

    /* ************************************************ */
    /*                     Classes                      */
    /* ************************************************ */

    public class TutorialPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return layoutItems.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            // Each page is a fresh inflation of its layout id, added to the container and returned
            // as the key object. That is why isViewFromObject compares by identity and destroyItem
            // casts the key back to a View.
            View view = inflater.inflate(layoutItems[position], container, false);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /* ************************************************ */
    /*               Override Activity                  */
    /* ************************************************ */

    @Override
    protected void initViews() {
        this.viewPager = (ViewPager)findViewById(R.id.view_pager);
        this.layoutDots = (LinearLayout)findViewById(R.id.layoutDots);
        this.btnPular = (Button)findViewById(R.id.btn_pular);
        this.btnProximo = (Button)findViewById(R.id.btn_proximo);
    }

    @Override
    protected void loadData() {
        this.layoutItems = new int[] {
                R.layout.pager_tutorial_carrinho_one,
                R.layout.pager_tutorial_carrinho_two
        };

        // Draws the indicator for page 0 before the adapter is attached, so the starting page has
        // its dots before any page change is reported.
        updateDots(0);

        this.tutorialPagerAdapter = new TutorialPagerAdapter();
        this.viewPager.setAdapter(this.tutorialPagerAdapter);
        this.viewPager.addOnPageChangeListener(this);

        this.btnPular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openProdutoDetail();
            }
        });

        this.btnProximo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With two pages, a tap on page 0 moves to page 1, and a tap on page 1 (index
                // length - 1) opens the product detail.
                if (currentPage() < layoutItems.length - 1) {
                    viewPager.setCurrentItem(currentPage() + 1);
                } else {
                    openProdutoDetail();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carrinho_tutorial);

        initViews();

        // Extras are read only when present. codigoCategoria falls back to 0 and the other two
        // fields stay null if their keys are absent.
        if (Checks.isNotNull(getIntent().getExtras())) {
            this.produtoInformado = getIntent().getExtras().getParcelable("extra_produto");
            this.codigoCategoria = getIntent().getIntExtra("extra_codigo_categoria", 0);
            this.itemsPizza = getIntent().getParcelableArrayListExtra("extra_items_pizza");
        }

        loadData();
    }
}

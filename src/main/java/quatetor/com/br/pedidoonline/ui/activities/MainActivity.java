/*
 * Hosts the main screen: a four-tab bottom navigation whose tabs share one container. Tabs are
 * switched by hiding and showing fragments rather than replacing them, so each tab's fragment
 * stays in the manager. currentFragment is the one on show and is updated with each switch,
 * because the next switch hides it. The cart tab carries a count badge fed by
 * CarrinhoQuantidadeEvent over EventBus, which is registered for the activity's lifetime. Creation
 * runs in order: content view, bus registration, toolbar, queuing hidden fragments in initViews,
 * then building the navigation in loadData.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.notification.AHNotification;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.domain.enums.MenuItems;
import quatetor.com.br.pedidoonline.event.CarrinhoQuantidadeEvent;
import quatetor.com.br.pedidoonline.ui.fragments.CarrinhoFragment;
import quatetor.com.br.pedidoonline.ui.fragments.DicasFragment;
import quatetor.com.br.pedidoonline.ui.fragments.HomeFragment;
import quatetor.com.br.pedidoonline.ui.fragments.MinhaContaFragment;
import quatetor.com.br.pedidoonline.util.SessionState;
import quatetor.com.br.pedidoonline.util.Checks;

public class MainActivity extends BaseActivity {

    private AHBottomNavigation bottomNavigation;
    /**
     * The order here fixes tab positions: 0 menu, 1 cart (the badge slot used by updateCartBadge),
     * 2 tips, 3 account. The tab listener maps a tapped position back through this list.
     */
    private List<AHBottomNavigationItem> menuItems;
    /**
     * The fragment now visible in R.id.container. Every switch in selectTab hides it before
     * showing or adding another, then points it at the new one.
     */
    private Fragment currentFragment;

    private static String TAG = MainActivity.class.getSimpleName();

    /**
     * A positive count is shown as text on the badge at position 1, the cart tab; for example, a
     * value of 3 shows "3" in white on red. Zero or a negative value sets empty text there
     * instead. Nothing happens before setupBottomNavigation has found the view.
     */
    private void updateCartBadge(int val){

        if(Checks.isNotNull(bottomNavigation)){

            if(val > 0){

                AHNotification cartBadge = new AHNotification.Builder()
                        .setText(String.valueOf(val))
                        .setBackgroundColor(ContextCompat.getColor(this, R.color.red_promocao))
                        .setTextColor(ContextCompat.getColor(this, R.color.white))
                        .build();

                bottomNavigation.setNotification(cartBadge, 1);

            } else {
                bottomNavigation.setNotification("", 1);
            }

        }

    }

    private void selectTab(AHBottomNavigationItem item){

        // The tab is resolved by its displayed title, so MenuItems.getValue has to match the
        // nav_bottom_* strings. A title it cannot match changes no fragment, but it still becomes
        // the screen title at the end.
        MenuItems menuItem = MenuItems.getValue(item.getTitle(this));

        if(!Checks.isNull(menuItem)){

            FragmentTransaction ft;

            switch (menuItem){

                case CARDAPIO:

                    // Each tab looks up its fragment by tag first, so a fragment is created at
                    // most once. Later selections only hide and show it.
                    Fragment fragCardapio = getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG);

                    if(fragCardapio == null){

                        // This add hides nothing. That fits a fresh start, where the tabs added by
                        // initViews are hidden and nothing else is on show.
                        fragCardapio = new HomeFragment();
                        ft = getSupportFragmentManager().beginTransaction();
                        ft.add(R.id.container, fragCardapio, HomeFragment.TAG).commit();
                        currentFragment = fragCardapio;

                    } else {

                        // While currentFragment is still null, nothing is hidden or shown; the
                        // found fragment is only recorded as current.
                        if(currentFragment != null){
                            ft = getSupportFragmentManager().beginTransaction();
                            ft.hide(currentFragment).show(fragCardapio).commit();
                        }
                        currentFragment = fragCardapio;

                    }

                    break;

                case CARRINHO:

                    // Normally found, since initViews adds Carrinho hidden at start. The creation
                    // branch covers a manager that lacks it.
                    Fragment fragCarrinho = getSupportFragmentManager().findFragmentByTag(CarrinhoFragment.TAG);

                    if(fragCarrinho == null){

                        fragCarrinho = new CarrinhoFragment();
                        ft = getSupportFragmentManager().beginTransaction();
                        ft.hide(currentFragment).add(R.id.container, fragCarrinho, CarrinhoFragment.TAG).commit();
                        currentFragment = fragCarrinho;

                    } else {

                        if(currentFragment != null){
                            ft = getSupportFragmentManager().beginTransaction();
                            ft.hide(currentFragment).show(fragCarrinho).commit();
                        }
                        currentFragment = fragCarrinho;
                    }

                    break;

                case DICAS:

                    Fragment fragDicas = getSupportFragmentManager().findFragmentByTag(DicasFragment.TAG);

                    if(fragDicas == null){

                        fragDicas = new DicasFragment();
                        ft = getSupportFragmentManager().beginTransaction();
                        ft.hide(currentFragment).add(R.id.container, fragDicas, DicasFragment.TAG).commit();
                        currentFragment = fragDicas;

                    } else {

                        if(currentFragment != null){
                            ft = getSupportFragmentManager().beginTransaction();
                            ft.hide(currentFragment).show(fragDicas).commit();
                        }
                        currentFragment = fragDicas;

                    }

                    break;

                case CONTA:

                    // MinhaConta is not pre-added, so the first account selection creates it and
                    // hides whatever tab was showing.
                    Fragment fragConta = getSupportFragmentManager().findFragmentByTag(MinhaContaFragment.TAG);

                    if(fragConta == null){

                        fragConta = new MinhaContaFragment();
                        ft = getSupportFragmentManager().beginTransaction();
                        ft.hide(currentFragment).add(R.id.container, fragConta, MinhaContaFragment.TAG).commit();
                        currentFragment = fragConta;

                    } else {

                        if(currentFragment != null){
                            ft = getSupportFragmentManager().beginTransaction();
                            ft.hide(currentFragment).show(fragConta).commit();
                        }
                        currentFragment = fragConta;

                    }

                    break;
            }
        }

        setTitle(item.getTitle(this));

    }

    /**
     * The hide and the add go in one transaction, so the fragment enters the container hidden
     * until selectTab shows it. showDicasFragment does the same for the tips tab.
     */
    private void showCarrinhoFragment(){
        CarrinhoFragment carrinhoFragment = new CarrinhoFragment();
        getSupportFragmentManager().beginTransaction().hide(carrinhoFragment).add(R.id.container, carrinhoFragment, CarrinhoFragment.TAG).commit();
    }

    private void showDicasFragment(){
        DicasFragment dicasFragment = new DicasFragment();
        getSupportFragmentManager().beginTransaction().hide(dicasFragment).add(R.id.container, dicasFragment, DicasFragment.TAG).commit();
    }

    /**
     * Items are added in the order that fixes their positions. The listener is set before
     * setCurrentItem(0) makes the menu tab the starting one.
     */
    private void setupBottomNavigation() {

        bottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);

        menuItems = new ArrayList<>();

        AHBottomNavigationItem cardapioItem = new AHBottomNavigationItem(R.string.nav_bottom_cardapio, R.drawable.ic_pizza, R.color.colorPrimary);
        AHBottomNavigationItem carrinhoItem = new AHBottomNavigationItem(R.string.nav_bottom_carrinho, R.drawable.ic_cart, R.color.colorPrimary);
        AHBottomNavigationItem dicasItem = new AHBottomNavigationItem(R.string.nav_bottom_dicas, R.drawable.ic_star, R.color.colorPrimary);
        AHBottomNavigationItem contaItem = new AHBottomNavigationItem(R.string.nav_bottom_conta, R.drawable.ic_account, R.color.colorPrimary);

        menuItems.add(cardapioItem);
        menuItems.add(carrinhoItem);
        menuItems.add(dicasItem);
        menuItems.add(contaItem);

        bottomNavigation.addItems(menuItems);
        bottomNavigation.setColored(true);
        bottomNavigation.setAccentColor(ContextCompat.getColor(this, R.color.colorAccent));
        bottomNavigation.setInactiveColor(ContextCompat.getColor(this, R.color.white));
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Returning true accepts the selection, so the bar moves its highlight to the
                // tapped tab.
                selectTab(menuItems.get(position));
                return true;
            }
        });

        bottomNavigation.setCurrentItem(0);

    }

    /**
     * Carrinho and Dicas are added hidden before the navigation is built, so selectTab finds them
     * by tag instead of creating new ones. A re-created activity keeps the fragments the manager
     * restored, and the one left visible becomes the current one, hidden when Home is selected.
     */
    @Override
    protected void initViews() {

        //Inicia Carrinho Fragment no Container
        if (getSupportFragmentManager().findFragmentByTag(CarrinhoFragment.TAG) == null) showCarrinhoFragment();

        //Inicia Dicas Fragment no Container
        if (getSupportFragmentManager().findFragmentByTag(DicasFragment.TAG) == null) showDicasFragment();

        // Commits are asynchronous, so on a fresh start the two fragments queued above are not yet
        // listed and currentFragment stays null. After re-creation, a restored fragment that is
        // still visible is taken, and if several are visible, the last one listed.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (!restored.isHidden()) currentFragment = restored;
        }

    }

    @Override
    protected void loadData() {
        setupBottomNavigation();
    }


    @Override
    public void onBackPressed() {
        // Back marks SessionState as logged out and closes the screen instead of stepping back
        // through tabs.
        SessionState.loggedIn = false;
        finish();
    }

    /**
     * Delivered by EventBus with the cart count; a null event is ignored.
     */
    @Subscribe
    public void onCarrinhoQuantidadeEvent(CarrinhoQuantidadeEvent event){

        if(event != null){
            updateCartBadge(event.getValue());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Registered for the whole lifetime of the activity. The unregister in onDestroy stops the
        // bus from delivering to a destroyed activity or holding on to it.
        EventBus.getDefault().register(this);

        setupToolbarView();
        initViews();
        loadData();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

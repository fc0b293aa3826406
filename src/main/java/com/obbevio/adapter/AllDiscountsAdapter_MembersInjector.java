/*
 * Fills AllDiscountsAdapter's injected field. After injecting anything its superclass needs, it
 * sets discountService from the provider. The provider is asked again on every injection, so
 * whether instances are shared depends on that provider. A null instance throws a
 * NullPointerException, and the constructor's null checks run only when assertions are enabled.
 */
package com.obbevio.adapter;

import android.support.v7.widget.RecyclerView;

import com.obbevio.service.interfaces.DiscountService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllDiscountsAdapter_MembersInjector implements MembersInjector<AllDiscountsAdapter> {
  private final MembersInjector<RecyclerView.Adapter<AllDiscountsAdapter.BindableViewHolder>> supertypeInjector;
  private final Provider<DiscountService> discountServiceProvider;

  public AllDiscountsAdapter_MembersInjector(
      MembersInjector<RecyclerView.Adapter<AllDiscountsAdapter.BindableViewHolder>> supertypeInjector, Provider<DiscountService> discountServiceProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert discountServiceProvider != null;
    this.discountServiceProvider = discountServiceProvider;
  }

  @Override
  public void injectMembers(AllDiscountsAdapter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, before the subclass field.
    supertypeInjector.injectMembers(instance);
    instance.discountService = discountServiceProvider.get();
  }

  public static MembersInjector<AllDiscountsAdapter> create(MembersInjector<RecyclerView.Adapter<AllDiscountsAdapter.BindableViewHolder>> supertypeInjector, Provider<DiscountService> discountServiceProvider) {  
      return new AllDiscountsAdapter_MembersInjector(supertypeInjector, discountServiceProvider);
  }
}

/*
 * Supplies CategoryService by resolving a CategoryDao and calling
 * ServicesModule.provideCategoryService with it each time get() runs. The module and the provider
 * are set once at construction and never change. A null result from the module is turned into a
 * NullPointerException rather than returned.
 */
package com.obbevio.injection.modules;

import com.obbevio.database.category.CategoryDao;
import com.obbevio.service.interfaces.CategoryService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServicesModule_ProvideCategoryServiceFactory implements Factory<CategoryService> {
  private final ServicesModule module;
  private final Provider<CategoryDao> categoryDaoProvider;

  public ServicesModule_ProvideCategoryServiceFactory(ServicesModule module, Provider<CategoryDao> categoryDaoProvider) {  
    assert module != null;
    this.module = module;
    assert categoryDaoProvider != null;
    this.categoryDaoProvider = categoryDaoProvider;
  }

  @Override public CategoryService get() {  
    CategoryService provided = module.provideCategoryService(categoryDaoProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static shortcut for the constructor.
   */
  public static Factory<CategoryService> create(ServicesModule module, Provider<CategoryDao> categoryDaoProvider) {  
    return new ServicesModule_ProvideCategoryServiceFactory(module, categoryDaoProvider);
  }
}

package com.galtaren.lib.chartous.annotations;

import com.galtaren.lib.chartous.helpers.parameters.ParameterBase;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Указывает тип необходимого UI параметра, отображаемого в PropGrid.
 * <p/>
 * Может быть использован для свойств, использующих другие возможности предыдущей версии.
 * Например, для MAIndicator выглядит как свойство Line которое использует общий интерфейс IBaseLine, но
 * так как MAIndicator реализует SingleColorSeries, лучше выбрать параметр вида SingleColorParaemter.
 * Обратите внимание, что этот тип параметров имеет сильную привязку с типом редактора, поэтому комбинации работают только
 * в определенных местах.
 * <p/>
 * Для PropGrid
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ParameterType
{
    /**
     * Parameter class used for the property in the grid; it must fit the editor chosen for the
     * property.
     */
    public Class<? extends ParameterBase> value();
}

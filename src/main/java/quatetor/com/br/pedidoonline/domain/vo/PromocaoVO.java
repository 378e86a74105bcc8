/*
 * Holds two lists of PromocaoItemVO, promocao and promoDicas, and parcels them for transfer
 * between Android components. Both lists share one item type, so only their position in the Parcel
 * tells them apart.
 */
package quatetor.com.br.pedidoonline.domain.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PromocaoVO implements Parcelable {

    private List<PromocaoItemVO> promocao;
    private List<PromocaoItemVO> promoDicas;

    public PromocaoVO(List<PromocaoItemVO> promocao, List<PromocaoItemVO> promoDicas) {
        this.promocao = promocao;
        this.promoDicas = promoDicas;
    }

    /**
     * promocao is read first and promoDicas second, matching writeToParcel; swapping either side
     * would exchange the two lists with no error. A null list comes back as null.
     */
    protected PromocaoVO(Parcel in) {
        promocao = in.createTypedArrayList(PromocaoItemVO.CREATOR);
        promoDicas = in.createTypedArrayList(PromocaoItemVO.CREATOR);
    }

    public static final Creator<PromocaoVO> CREATOR = new Creator<PromocaoVO>() {
        @Override
        public PromocaoVO createFromParcel(Parcel in) {
            return new PromocaoVO(in);
        }

        @Override
        public PromocaoVO[] newArray(int size) {
            return new PromocaoVO[size];
        }
    };

    public List<PromocaoItemVO> getPromoDicas() {
        return promoDicas;
    }

    public List<PromocaoItemVO> getPromocao() {
        return promocao;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(promocao);
        dest.writeTypedList(promoDicas);
    }
}

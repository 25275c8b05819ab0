#!/usr/bin/env python3
"""The build's Android step (run by Maven in generate-sources, after the AAR lists are written).

1. Unpacks each AAR: its classes.jar and libs/*.jar go to target/classes (test-only AARs to
   target/test-classes), so kotlinc, javac and Surefire see them.
2. Copies each AAR's res/ patched for Debian's aapt v1 and links src/main/res, stubs/hlibs/res and
   those copies into target/app-res.apk, pinning every id that the given R.java files hold.
3. Fails when a given R value and the linked one differ, then writes each library package's R
   (names from its R.txt, values from the link) and Robolectric's test_config.properties.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
OWN_RES = [os.path.join(ROOT, 'src/main/res'), os.path.join(ROOT, 'stubs/hlibs/res')]
GIVEN_R = {'com.zalroria.tasker': os.path.join(ROOT, 'src/main/java/com/zalroria/tasker/R.java'),
           'androidx.cardview': os.path.join(ROOT, 'src/main/java/androidx/cardview/R.java')}
STUB_R_PACKAGES = ['huynguyen.hlibs']


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.exit('android_prep: %s failed:\n%s%s' % (cmd[0], r.stdout, r.stderr))
    return r.stdout


def aar_list(name):
    text = open(os.path.join(TARGET, name)).read().strip()
    return [p for p in text.split(os.pathsep) if p.endswith('.aar')] if text else []


def unpack(aar, classes):
    d = os.path.join(TARGET, 'aars', os.path.basename(aar)[:-4])
    shutil.rmtree(d, ignore_errors=True)
    zipfile.ZipFile(aar).extractall(d)
    for jar in glob.glob(d + '/classes.jar') + glob.glob(d + '/libs/*.jar'):
        with zipfile.ZipFile(jar) as z:
            for e in z.namelist():
                if e.endswith('/') or e.endswith('module-info.class') or e.startswith('META-INF/versions/'):
                    continue
                out = os.path.join(classes, e)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                data = z.read(e)
                if e.startswith('META-INF/services/') and os.path.exists(out):
                    data = open(out, 'rb').read().rstrip(b'\n') + b'\n' + data
                open(out, 'wb').write(data)
    return d


def qualifier_too_new(folder):
    m = re.search(r'-v(\d+)(-|$)', folder)
    return m is not None and int(m.group(1)) >= 30


def patch_res(src, dst, macros):
    """Copies one AAR's res/ into dst in the forms aapt v1 reads."""
    os.makedirs(dst)
    for folder in sorted(os.listdir(src)):
        if qualifier_too_new(folder) or folder.startswith('navigation'):
            continue
        os.makedirs(os.path.join(dst, folder))
        for f in os.listdir(os.path.join(src, folder)):
            data = open(os.path.join(src, folder, f), 'rb').read()
            if f.endswith('.xml'):
                text = data.decode('utf-8')
                if folder.startswith('values'):
                    text = re.sub(r'<macro name="[^"]*">[^<]*</macro>', '', text)
                    text = re.sub(r'<id( name="[^"]*")\s*/>', r'<item type="id"\1/>', text)
                    text = re.sub(r'<id( name="[^"]*")>([^<]*)</id>', r'<item type="id"\1>\2</item>', text)
                    text = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
                    text = re.sub(r'<dimen( name="[^"]*")>([^<]*%)</dimen>', r'<item type="dimen"\1>\2</item>', text)
                else:
                    text = text.replace('"@id/', '"@+id/')
                text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
                data = text.encode('utf-8')
            open(os.path.join(dst, folder, f), 'wb').write(data)


def read_macros(res_dirs):
    macros = {}
    for d in res_dirs:
        for f in glob.glob(d + '/values*/*.xml'):
            for name, value in re.findall(r'<macro name="([^"]*)">([^<]*)</macro>', open(f).read()):
                macros[name] = value.strip()
    for _ in range(5):  # a macro may name another one
        for k, v in macros.items():
            macros[k] = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], v)
    return macros


def read_r_txt(path):
    """Returns {(type, name): value} with int values and styleable arrays as lists."""
    out = {}
    for line in open(path):
        kind, typ, name, value = line.split(' ', 3)
        value = value.strip()
        if kind == 'int[]':
            out[(typ, name)] = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', value)]
        else:
            out[(typ, name)] = int(value, 0)
    return out


def read_given_r(path):
    """Returns {(type, name): value} of a hand-kept R.java (int fields and styleable arrays)."""
    out, typ = {}, None
    for line in open(path):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            typ = m.group(1)
            continue
        m = re.match(r'\s*public static int (\w+) = (\w+);', line)
        if m:
            out[(typ, m.group(1))] = int(m.group(2), 0)
        m = re.match(r'\s*public static int\[\] (\w+) = new int\[\]\{([^}]*)\};', line)
        if m:
            out[(typ, m.group(1))] = [int(v, 0) for v in m.group(2).split(',')]
    return out


def real_names(res_dirs):
    """Resource names that R mangles (a style "Base.Theme" is R.style.Base_Theme)."""
    names = {}
    for d in res_dirs:
        for f in glob.glob(d + '/values*/*.xml'):
            for name in re.findall(r'<style name="([^"]+)"', open(f).read()):
                names[('style', name.replace('.', '_'))] = name
    return names


def aapt_link(res_dirs, include, out_dir, apk=None):
    os.makedirs(out_dir, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-J', out_dir,
           '--output-text-symbols', out_dir]
    for i in include:
        cmd += ['-I', i]
    for d in res_dirs:
        cmd += ['-S', d]
    if apk:
        cmd += ['-F', apk]
    run(*cmd)
    return read_r_txt(os.path.join(out_dir, 'R.txt'))


def lstar_package():
    """android:lStar (API 31) is missing from Debian's API 29 framework-res; a small package adds it."""
    d = os.path.join(TARGET, 'lstar')
    os.makedirs(d + '/res/values', exist_ok=True)
    open(d + '/AndroidManifest.xml', 'w').write('<manifest package="android"/>\n')
    open(d + '/res/values/public.xml', 'w').write(
        '<resources><attr name="lStar" format="float"/>'
        '<public type="attr" name="lStar" id="0x01010647"/></resources>\n')
    run('aapt', 'package', '-f', '-x', '-M', d + '/AndroidManifest.xml', '-S', d + '/res',
        '-I', FRAMEWORK, '-F', d + '.apk')
    return d + '.apk'


def write_r(package, symbols, path):
    by_type = {}
    for (typ, name), value in sorted(symbols.items()):
        by_type.setdefault(typ, []).append((name, value))
    lines = ['package %s;' % package, '', 'public final class R {']
    for typ, entries in sorted(by_type.items()):
        lines.append('  public static final class %s {' % typ)
        for name, value in entries:
            if isinstance(value, list):
                lines.append('    public static final int[] %s = {%s};' % (name, ','.join(hex(v) for v in value)))
            else:
                lines.append('    public static final int %s = %s;' % (name, hex(value) if typ != 'styleable' else value))
        lines.append('  }')
    lines.append('}')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write('\n'.join(lines) + '\n')


def main():
    main_aars = aar_list('aars-main.txt')
    test_aars = [a for a in aar_list('aars-test.txt') if a not in main_aars]
    unpacked = [unpack(a, os.path.join(TARGET, 'classes')) for a in main_aars]
    for a in test_aars:
        unpack(a, os.path.join(TARGET, 'test-classes'))

    lib_res = [d + '/res' for d in unpacked if os.path.isdir(d + '/res')]
    macros = read_macros(lib_res)
    patched = []
    shutil.rmtree(os.path.join(TARGET, 'aar-res'), ignore_errors=True)
    for d in lib_res:
        dst = os.path.join(TARGET, 'aar-res', os.path.basename(os.path.dirname(d)))
        patch_res(d, dst, macros)
        patched.append(dst)
    res_dirs = OWN_RES + patched
    include = [FRAMEWORK, lstar_package()]

    # First link: which of the given names are defined.
    first = aapt_link(res_dirs, include, os.path.join(TARGET, 'aapt-first'))
    given = {}
    for path in GIVEN_R.values():
        given.update({k: v for k, v in read_given_r(path).items() if k[0] != 'styleable'})
    names = real_names(res_dirs)
    pins = {k: v for k, v in given.items() if k in first}
    used_types = {(v >> 16) & 0xff for v in given.values()}
    type_ids = {t: (v >> 16) & 0xff for (t, _), v in pins.items()}
    free = [i for i in range(2, 0x40) if i not in used_types]
    for typ, name in sorted(first):
        if typ != 'styleable' and typ not in type_ids:
            type_ids[typ] = free.pop(0)
            pins[(typ, name)] = 0x7f000000 | (type_ids[typ] << 16)
    gen = os.path.join(TARGET, 'pinned-res/values')
    os.makedirs(gen, exist_ok=True)
    xml = ['<resources>']
    for (typ, name), value in sorted(pins.items()):
        real = names.get((typ, name), name)
        xml.append('  <public type="%s" name="%s" id="0x%08x"/>' % (typ, real, value))
        if typ == 'id':
            xml.append('  <item type="id" name="%s"/>' % name)
    xml.append('</resources>')
    open(gen + '/public.xml', 'w').write('\n'.join(xml) + '\n')

    # Second link with every given id pinned.
    apk = os.path.join(TARGET, 'app-res.apk')
    linked = aapt_link([os.path.dirname(gen)] + res_dirs, include, os.path.join(TARGET, 'aapt-r'), apk)
    for path in GIVEN_R.values():
        for key, value in read_given_r(path).items():
            if key in linked and linked[key] != value:
                sys.exit('android_prep: %s %s is %s in %s but linked as %s' % (key[0], key[1], value, path, linked[key]))

    # Library R classes: each package's own names, with the linked values.
    r_out = os.path.join(TARGET, 'generated-sources/r')
    shutil.rmtree(r_out, ignore_errors=True)
    packages = {}
    for d in unpacked:
        if not os.path.exists(d + '/R.txt'):
            continue
        package = re.search(r'package="([^"]+)"', open(d + '/AndroidManifest.xml').read()).group(1)
        packages.setdefault(package, set()).update(read_r_txt(d + '/R.txt'))
    for package in STUB_R_PACKAGES:
        packages[package] = set(linked)
    for package, keys in packages.items():
        if package in GIVEN_R:
            continue
        symbols = {k: linked[k] for k in keys if k in linked}
        write_r(package, symbols, os.path.join(r_out, package.replace('.', '/'), 'R.java'))

    config = os.path.join(TARGET, 'test-classes/com/android/tools/test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    open(config, 'w').write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.zalroria.tasker\n'
                            % (MANIFEST, apk))


if __name__ == '__main__':
    main()
